/*
 * Declares a class with no fields or methods.
 */
package com.valroria.iblur.comment;

public class Utils {
}
