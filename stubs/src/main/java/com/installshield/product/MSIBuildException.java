/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.product;

public class MSIBuildException extends Exception {
}
