/*
 * Declares an empty class that holds no constants or methods.
 */
package com.wiyun.offer.data;

public class DatabaseContract {
}
