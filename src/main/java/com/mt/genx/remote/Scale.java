/*
 * Describes one scale on the network (address, version, name, department, class name, data store
 * driver and connect string) and finds such scales by UDP discovery. findScales sends the
 * discovery text once to the multicast group and port, then reads answers on the same socket. It
 * hands each answer's bytes to parseScaleInfo, which deserializes a Scale and allows only the
 * class names in DISCOVERY_RESPONSE_CLASSES. The no-argument constructor describes the local
 * machine from system properties. The four-argument constructor builds a record from given values
 * and derives its connect string from the address.
 */
package com.mt.genx.remote;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class Scale implements Serializable {
	/**
	 * Fixed so that a Scale serialized by another process with the same value can be read here;
	 * changing it makes readObject fail on every response, and parseScaleInfo then drops each one.
	 */
	static final long serialVersionUID = -3310913696428725947L;
    
    public final static int    DISCOVERY_MULTICAST_SOCKET_NUMBER = 4446;
    public final static String DISCOVERY_MULTICAST_GROUP_NUMBER  = "239.0.0.1";
    public final static String DISCOVERY_STRING                  = "ID Please!";
    public final static int    DISCOVERY_MAX_REQUEST_SIZE        = 256;
    /**
     * Receive buffer length: a longer datagram is cut to 512 bytes by the socket, the partial
     * stream cannot be deserialized, and that answer is dropped.
     */
    public final static int    DISCOVERY_MAX_RESPONSE_SIZE       = 512;
    /**
     * Total time in milliseconds that findScales keeps listening after it sends its request.
     */
    private final static int   DISCOVERY_TIMEOUT                 = 30000;
    /**
     * Socket read timeout in milliseconds: if no answer arrives within 3 seconds, receive throws
     * and findScales stops early.
     */
    private final static int   DISCOVERY_INACTIVE                = 3000;
    /**
     * Class names a discovery response may contain; a Scale field of any other class type would
     * have to be listed here, or every response carrying it is rejected.
     */
    private final static Set   DISCOVERY_RESPONSE_CLASSES        = new HashSet(Arrays.asList(new String[] {
            Scale.class.getName(),
            InetAddress.class.getName(),
            Inet4Address.class.getName(),
            Inet6Address.class.getName(),
            String.class.getName(),
            byte[].class.getName() }));
    private InetAddress        address;
    private String             version;
    /**
     * Null unless set by the four-argument constructor; getDepartment reports null as UNKNOWN.
     */
    private String             department  = null;
    private String             name;
    private boolean            online      = false;
    private String             className;
    private String             dataStoreDriver;
    private String             connectString;
    
    /**
     * Version, name and class name come from the system properties Scale.version, Scale.name and
     * Scale.class, each null when unset; department, driver and connect string stay null.
     * UnknownHostException from getLocalHost propagates to the caller.
     */
    public Scale() throws UnknownHostException {
        address = InetAddress.getLocalHost();
        version = System.getProperty("Scale.version");
        name = System.getProperty("Scale.name");
        className = System.getProperty("Scale.class");
        
        try {
            online = true;
        } catch (NullPointerException npe) {
        } catch (Throwable t) {
            System.out.println(t);
        }
    }
    
    /**
     * The address must not be null, because the connect string embeds its host address text
     * between the fixed prefix and the port.
     */
    public Scale(InetAddress _address, String _version, String _name, String _dept) {
        address = _address;
        version = _version;
        name = _name;
        department = _dept;
        className = "com.mt.genx.remote.setup.rmi.RMISetupClient";
        connectString = "jdbc:sybase:Tds:" + this.getAddress().getHostAddress() + ":2638?ServiceName=genxsetup";
        dataStoreDriver = "com.sybase.jdbc2.jdbc.SybDriver";
        online = true;
    }
    
    /**
     * Sends a multicast discovery request and collects the scales that answer
     * until the discovery timeout passes or no answer arrives in time.
     */
    public static synchronized Scale[] findScales() {
        ArrayList discovered = new ArrayList();
        
        try {
            byte[] sendBuffer = Scale.DISCOVERY_STRING.getBytes();
            // The system property Scale.discoveryGroup names another address to ask (127.0.0.1
            // keeps discovery on this machine); without it the multicast group is used.
            InetAddress multicastGroup = InetAddress.getByName(System.getProperty("Scale.discoveryGroup", Scale.DISCOVERY_MULTICAST_GROUP_NUMBER));
            DatagramSocket socket = new DatagramSocket();
            DatagramPacket discoverPacket = new DatagramPacket(sendBuffer, sendBuffer.length, multicastGroup, Scale.DISCOVERY_MULTICAST_SOCKET_NUMBER);
            // Each receive waits at most DISCOVERY_INACTIVE; the timeout exception is an
            // IOException, so 3 seconds of silence end the loop through the catch below.
            socket.setSoTimeout(Scale.DISCOVERY_INACTIVE);
            Date startTime = new Date();
            
            socket.send(discoverPacket);
            
            // Checked only between receives, so a receive started just before the 30-second mark
            // can still wait its full 3 seconds, ending the call up to about 33 seconds after the
            // send.
            while (new Date().getTime() <= (startTime.getTime() + Scale.DISCOVERY_TIMEOUT)) {
                try {
                    // A fresh buffer per answer, so parseScaleInfo, which reads the whole array,
                    // never sees bytes left over from an earlier response.
                    byte[] receiveBuffer = new byte[Scale.DISCOVERY_MAX_RESPONSE_SIZE];
                    DatagramPacket returnPacket = new DatagramPacket(receiveBuffer, receiveBuffer.length);
                    socket.receive(returnPacket);
                    Scale foundScale = parseScaleInfo(returnPacket.getData());
                    
                    // Answers that fail to deserialize come back as null and are skipped, so one
                    // bad packet does not end discovery.
                    if (foundScale != null) {
                        discovered.add(foundScale);
                    }
                } catch (IOException ie) {
                    System.out.println(ie);
                    break;
                }
            }
        } catch (Exception e) {
            // Failures before or during the send are printed, and the scales found so far,
            // possibly none, are still returned.
            System.out.println(e);
        }
        
        // An empty list yields a zero-length array, never null.
        Scale[] result = new Scale[discovered.size()];
        return (Scale[]) discovered.toArray(result);
    }
    
    public String getVersion() {
        return version;
    }
    
    public InetAddress getAddress() {
        return address;
    }
    
    public String getDepartment() {
        if (department != null) {
            return department;
        } else {
            return "UNKNOWN";
        }
    }
    
    public String getClassName() {
        return className;
    }
    
    public String getName() {
        return name;
    }
    
    public boolean isOnline() {
        return online;
    }
    
    public String getDataStoreDriver() {
        return dataStoreDriver;
    }
    
    public void setDataStoreDriver(String dataStoreDriver) {
        this.dataStoreDriver = dataStoreDriver;
    }
    
    public String getConnectString() {
        return connectString;
    }
    
    public void setConnectString(String connectString) {
        this.connectString = connectString;
    }
    
    
    /**
     * Returns null, after printing the exception, when the stream cannot be read, names a class
     * outside the allowed set, uses a proxy class, or holds an object that is not a Scale so the
     * cast fails.
     */
    private static Scale parseScaleInfo(byte[] input) {
        try {
            ByteArrayInputStream byteIn = new ByteArrayInputStream(input);
            ObjectInputStream objectIn = new ObjectInputStream(byteIn) {
                // Called for each class descriptor in the stream, including those of field values,
                // before that class is resolved.
                protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    if (!DISCOVERY_RESPONSE_CLASSES.contains(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "Unexpected class in discovery response");
                    }
                    return super.resolveClass(desc);
                }
                
                // Proxy classes are resolved here rather than through resolveClass, so they are
                // rejected separately.
                protected Class resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                    throw new InvalidClassException("Unexpected proxy class in discovery response");
                }
            };
            Scale scale = (Scale) objectIn.readObject();
            objectIn.close();
            return scale;
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return null;
    }
    
}
