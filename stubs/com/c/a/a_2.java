/*
 * Stand-in for the download manager's DefaultRetryPolicy: the connect / read timeout of each
 * try and how many times a failed download is tried again.
 */
package com.c.a;

public class a_2 {
    final int timeout = 20000;
    final int retries = 1;
}
