package com.garsavik.model.data;

import java.util.LinkedHashMap;

/**
 * The Class DataResource represents a resource on a wireless IOT device.
 */
public class DataResource {
  private int mCategory;
  private int mType;
  private int mInstance;
  private LinkedHashMap<String, Attribute> attributes = new LinkedHashMap<String, Attribute>();

  /**
   * Instantiates a new data resource.
   */
  public DataResource() {
  }

}
