/*
 * Serializable class with no fields or methods, so its instances carry no data.
 */
package com.privano.robot.model;

import java.io.Serializable;

public class Empty implements Serializable {

}
