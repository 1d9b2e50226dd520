/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.product;

public class ProductException extends Exception {
    private final int code;

    public ProductException(Exception cause) {
        super(cause.toString(), cause);
        code = 0;
    }
    public ProductException(int code) { this(code, "Product error " + code); }
    public ProductException(int code, String message) {
        super(message);
        this.code = code;
    }
    public int getCode() { return code; }
}
