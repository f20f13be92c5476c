package com.seldator.station.model;

import java.io.Serializable;

/**
 * Top block of a home page section. Nothing reads it yet.
 */
public class RecmdTop implements Serializable {
}
