/*
 * Declares RxBus as an empty public class with no members.
 */
package com.privano.robot;

public class RxBus {}
