/*
 * Wraps the contract and user address lists and answers whether either one has any entry.
 */
package com.seldator.station.model;

import java.io.Serializable;
import java.util.List;

public class FullAddress implements Serializable {
    /**
     * Same serialization id value as Address.
     */
    private static final long serialVersionUID = 2283489728562188885L;
    private List<Address> contractAddresses;
    private List<Address> userAddresses;

    public List<Address> getContractAddresses() {
        return contractAddresses;
    }

    public void setContractAddresses(List<Address> contractAddresses) {
        this.contractAddresses = contractAddresses;
    }

    public List<Address> getUserAddresses() {
        return userAddresses;
    }

    public void setUserAddresses(List<Address> userAddresses) {
        this.userAddresses = userAddresses;
    }

    /**
     * True when at least one list is non-null and non-empty: a null contract list with one user
     * address gives true, while two empty lists, or two null ones, give false.
     */
    public boolean isHasAddress() {
        return (contractAddresses != null && contractAddresses.size() > 0) || (userAddresses != null && userAddresses.size() > 0);
    }
}
