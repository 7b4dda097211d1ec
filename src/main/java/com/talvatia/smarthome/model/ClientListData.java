/*
 * Holds a list of client entries, each one a bean with a MAC, radio and SSID ids, signal, noise
 * and SNR readings, uptime, per-direction bit, MCS, bandwidth and packet counts, a hostname and
 * two current-rate values. Lombok's @Data supplies the remaining accessors and toString. The bean
 * writes its own bit-rate getters, equals and hashCode, so that comparison and hashing both read
 * the raw int bit counts. The outer class's generated equals compares the two lists, which compare
 * their elements through that equals.
 */
package com.talvatia.smarthome.model;

import java.util.List;

import lombok.Data;

@Data
public class ClientListData {

    private List<ClientBean> client;

    /**
     * Written out by hand, so Lombok does not generate a setter of this name; it keeps the given
     * list reference as is and also accepts null.
     */
    public void setClient(List<ClientBean> client) {
        this.client = client;
    }

    @Data
    public static class ClientBean {
        private String Mac;
        private int radioID;
        private int ssidID;
        private int Signal;
        private int Uptime;
        private int Noise;
        private int SNR;
        private int Rx_bits;
        private int Rx_MCS;
        private int Rx_bandwidth;
        private int Rx_totalPackage;
        private int Tx_bits;
        private int Tx_MCS;
        private int Tx_bandwidth;
        private int Tx_totalPackage;
        private String Hostname;
        /**
         * Both current rates start at -1 rather than 0, so a bean whose current rates were never
         * set differs in equals and hashCode from one explicitly given 0.
         */
        private int Rx_bits_current = -1;
        private int Tx_bits_current = -1;

        // Bit rates are stored as int but exposed as float
        public float getRx_bits() {
            return Rx_bits;
        }

        /**
         * Same int-to-float widening as getRx_bits: a stored 16,777,217 comes back as 1.6777216E7,
         * which is why equals and hashCode read the field instead.
         */
        public float getTx_bits() {
            return Tx_bits;
        }

        /**
         * Called on the other object from equals, so a subclass that overrides it can refuse
         * equality in both directions and keep equals symmetric.
         */
        protected boolean canEqual(Object o) {
            return o instanceof ClientBean;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof ClientBean)) {
                return false;
            }
            ClientBean other = (ClientBean) o;
            if (!other.canEqual(this)) {
                return false;
            }
            String mac = getMac();
            String otherMac = other.getMac();
            if (mac == null ? otherMac != null : !mac.equals(otherMac)) {
                return false;
            }
            // Bit rates are compared through their int fields, so counts such as 16,777,216 and
            // 16,777,217 stay distinct.
            if (getRadioID() != other.getRadioID()
                    || getSsidID() != other.getSsidID()
                    || getSignal() != other.getSignal()
                    || getUptime() != other.getUptime()
                    || getNoise() != other.getNoise()
                    || getSNR() != other.getSNR()
                    || Rx_bits != other.Rx_bits
                    || getRx_MCS() != other.getRx_MCS()
                    || getRx_bandwidth() != other.getRx_bandwidth()
                    || getRx_totalPackage() != other.getRx_totalPackage()
                    || Tx_bits != other.Tx_bits
                    || getTx_MCS() != other.getTx_MCS()
                    || getTx_bandwidth() != other.getTx_bandwidth()
                    || getTx_totalPackage() != other.getTx_totalPackage()) {
                return false;
            }
            String hostname = getHostname();
            String otherHostname = other.getHostname();
            if (hostname == null ? otherHostname != null : !hostname.equals(otherHostname)) {
                return false;
            }
            // The current rates are compared last, through their getters, since both are plain
            // ints with no float view.
            if (getRx_bits_current() != other.getRx_bits_current()) {
                return false;
            }
            return getTx_bits_current() == other.getTx_bits_current();
        }

        @Override
        public int hashCode() {
            // Folds each field in with multiplier 59 and uses 43 for a null string; for example, a
            // null Mac gives 1 * 59 + 43 = 102 before radioID is added. Products past the int
            // range wrap silently, which only scrambles the result further.
            final int prime = 59;
            int result = 1;
            String mac = getMac();
            result = result * prime + (mac == null ? 43 : mac.hashCode());
            result = result * prime + getRadioID();
            result = result * prime + getSsidID();
            result = result * prime + getSignal();
            result = result * prime + getUptime();
            result = result * prime + getNoise();
            result = result * prime + getSNR();
            // The int fields are hashed as equals compares them, so rates that compare equal also
            // hash alike.
            result = result * prime + Rx_bits;
            result = result * prime + getRx_MCS();
            result = result * prime + getRx_bandwidth();
            result = result * prime + getRx_totalPackage();
            result = result * prime + Tx_bits;
            result = result * prime + getTx_MCS();
            result = result * prime + getTx_bandwidth();
            result = result * prime + getTx_totalPackage();
            String hostname = getHostname();
            // Hostname gets the same null handling as Mac, so two beans with null hostnames hash
            // alike, matching equals treating them as equal.
            result = result * prime + (hostname == null ? 43 : hostname.hashCode());
            result = result * prime + getRx_bits_current();
            result = result * prime + getTx_bits_current();
            return result;
        }
    }
}
