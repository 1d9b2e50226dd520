/*
 * Declares an empty public class with no fields or methods.
 */
package com.installshield.base.event;

public class InstallScript
{
}
