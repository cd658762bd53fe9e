/*
 * Common serializable parent of the app's data classes.
 */
package com.sybetix.app.bean;

import java.io.Serializable;

public abstract class Base implements Serializable {}
