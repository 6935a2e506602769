package com.selvetra.smartlabel.communication.eth;

import java.io.Serializable;

/**
 * This class holds the ethernet connection data.
 */
public class EthernetSettings implements Serializable
{
     /**
      * Serialized field names define the saved form inside the connection settings file.
      */
     String IPAddress;
     int portNum;

     /**
     * Constructor
     */
     public EthernetSettings()
     {
     }
     
     /**
     * Constructor
     */
     public EthernetSettings(String ip, int port)
     {
          IPAddress = ip;
          portNum = port;
     }
     
     /**
     * @return IP Address
     */
     public String getIPAddress()
     {
          return IPAddress;    
     }
     
     /**
     * @return port number
     */
     public int getPort()
     {
          return portNum;
     }

     /**
     * Sets the IP Address.
     */
     public void setIPAddress(String ip)
     {
          IPAddress = ip;    
     }
     
     /**
     * Sets the port number.
     */
     public void setPort(int port)
     {
          portNum = port;
     }
}
