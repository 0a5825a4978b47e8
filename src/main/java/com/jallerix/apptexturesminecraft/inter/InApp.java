/*
 * Declares one purchase call that takes a product ID and a second id string.
 */
package com.jallerix.apptexturesminecraft.inter;

public interface InApp {

    public void buyProduct(String productID, String id);
}
