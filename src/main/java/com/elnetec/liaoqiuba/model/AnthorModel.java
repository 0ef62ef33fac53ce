package com.elnetec.liaoqiuba.model;

/**
 * Anchor share entry of LiveAnthorShareBean; no member is read.
 */
public class AnthorModel {
}
