/*
 * Plain data holder for one list row, filled from server JSON.
 */
package com.obtetec.yazihuyukbelediyesi.Adapters;

public class HaberModel {
    public long haberId;
    public String haberTitle;
    public String haberBody;
    public String haberImgUrl;
    public String haberZaman;
}
