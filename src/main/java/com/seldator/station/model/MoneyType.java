package com.seldator.station.model;

/**
 * Amount moved by one ledger entry. Same JSON shape as UnitPrice.
 */
public class MoneyType extends UnitPrice {
}
