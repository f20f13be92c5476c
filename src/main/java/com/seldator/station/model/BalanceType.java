package com.seldator.station.model;

/**
 * Balance amount of a wallet or ledger entry. Same JSON shape as UnitPrice.
 */
public class BalanceType extends UnitPrice {
}
