package wifi;

/**
 * One row of the ARP table: a MAC address and the IP it answers for.
 */
public class ArpEntry {
    public String mac;
    public String ip;

    public ArpEntry(String mac, String ip) {
        this.mac = mac;
        this.ip = ip;
    }

    @Override
    public String toString() {
        return "ArpEntry{mac=" + mac + ", ip=" + ip + "}";
    }
}
