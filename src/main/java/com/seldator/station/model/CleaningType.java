package com.seldator.station.model;

/**
 * Item of the cleaning package lists. The screens only fill their lists with empty placeholders,
 * so it carries no data yet.
 */
public class CleaningType {
}
