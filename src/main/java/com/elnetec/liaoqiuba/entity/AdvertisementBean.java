package com.elnetec.liaoqiuba.entity;

/**
 * Advertisement entry of ListAdvertismentBean; no member is read.
 */
public class AdvertisementBean {
}
