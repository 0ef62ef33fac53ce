package com.elnetec.liaoqiuba.entity;

/**
 * Bullet-comment entry; PCFullScreenActivity only creates it.
 */
public class TanmuBean {
}
