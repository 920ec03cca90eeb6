/*
 * Plain data holder for a long log id and an image string, exposed through getters and setters.
 */
package com.raltenia.yconeback.Enity;

public class ResultJson {

  private long log_id;
  private String image;

  public long getLog_id() {
    return log_id;
  }

  public void setLog_id(long log_id) {
    this.log_id = log_id;
  }

  public String getImage() {
    return image;
  }

  public void setImage(String image) {
    this.image = image;
  }
}
