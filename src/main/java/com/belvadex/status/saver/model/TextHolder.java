/*
 * Holds one mutable text string with a plain getter and setter.
 */
package com.belvadex.status.saver.model;

public class TextHolder {

  private String text;

  public String getText() {
    return this.text;
  }

  public void setText(String text) {
    this.text = text;
  }
}
