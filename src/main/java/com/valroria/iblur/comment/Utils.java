package com.valroria.iblur.comment;

/**
 * Declares no members, so it has no behaviour to keep in step.
 */
public class Utils {
}
