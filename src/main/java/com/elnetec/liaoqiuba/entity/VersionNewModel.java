package com.elnetec.liaoqiuba.entity;

/**
 * Target type of ParserJson.ResultEntityParser; no member is read.
 */
public class VersionNewModel {
}
