package com.garsavik.model.data;

/**
 * The Class Attribute represents a single attribute like temperature or humidity.
 */
public class Attribute {
  private int mValueType;
  private String mDescription;
  private double mValue;
  private String mId;

  /**
   * Instantiates a new attribute.
   */
  public Attribute() {
  }

}
