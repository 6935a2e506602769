/*
 * JAXB binding for the XML that a scale sends in reply to discovery. A Message root holds an
 * ARTSCommonHeader with a MessageType attribute, and a NetworkExploration with an ActionCode
 * attribute and one DeviceMap of eleven text fields describing the device. BSdiscoverParser fills
 * the object by unmarshalling, and because access is by field, JAXB sets the fields directly
 * rather than through the setters. The discovery loop then reads ActionCode and the DeviceMap
 * IPAddress to decide whether to keep the reply.
 */
package com.selvetra.smartlabel.Basic.Discover;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding for the scale discovery "Message", holding an ARTSCommonHeader
 * and a NetworkExploration element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "artsCommonHeader", "networkExploration" })
@XmlRootElement(name = "Message")
public class BasicScalesDiscoveredDAO {

	// required = true describes the schema only, since the unmarshaller runs without a schema, so
	// a Message missing this element still binds, with the field left null.
	@XmlElement(name = "ARTSCommonHeader", required = true)
	protected BasicScalesDiscoveredDAO.ARTSCommonHeader artsCommonHeader;
	// Left null when the element is absent, which is why the discovery loop checks it before
	// reading ActionCode.
	@XmlElement(name = "NetworkExploration", required = true)
	protected BasicScalesDiscoveredDAO.NetworkExploration networkExploration;

	public BasicScalesDiscoveredDAO.ARTSCommonHeader getARTSCommonHeader() {
		return artsCommonHeader;
	}

	public void setARTSCommonHeader(BasicScalesDiscoveredDAO.ARTSCommonHeader value) {
		this.artsCommonHeader = value;
	}

	public BasicScalesDiscoveredDAO.NetworkExploration getNetworkExploration() {
		return networkExploration;
	}

	public void setNetworkExploration(BasicScalesDiscoveredDAO.NetworkExploration value) {
		this.networkExploration = value;
	}

	/**
	 * Header element carrying the MessageType attribute.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class ARTSCommonHeader {

		/**
		 * Read from an attribute on the header tag, not from a child element, and left null if the
		 * attribute is absent.
		 */
		@XmlAttribute(name = "MessageType")
		protected String messageType;

		public String getMessageType() {
			return messageType;
		}

		public void setMessageType(String value) {
			this.messageType = value;
		}

	}

	/**
	 * NetworkExploration element with its ActionCode attribute and DeviceMap.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "deviceMap" })
	public static class NetworkExploration {

		// A single DeviceMap rather than a list, whose IPAddress the discovery loop trims and
		// compares against this PC's own address.
		@XmlElement(name = "DeviceMap")
		protected BasicScalesDiscoveredDAO.NetworkExploration.DeviceMap deviceMap;
		// The discovery loop keeps a reply only when this equals Publish, ignoring case; any other
		// value is logged as invalid.
		@XmlAttribute(name = "ActionCode")
		protected String actionCode;


		public BasicScalesDiscoveredDAO.NetworkExploration.DeviceMap getDeviceMap() {
			return deviceMap;
		}

	
		public void setDeviceMap(BasicScalesDiscoveredDAO.NetworkExploration.DeviceMap value) {
			this.deviceMap = value;
		}

		public String getActionCode() {
			return actionCode;
		}

		public void setActionCode(String value) {
			this.actionCode = value;
		}

		/**
		 * Description of a discovered device.
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder =
		{ "deviceID", "modelName", "firmwareVersion", "deviceNo", "deviceName",
		"vendorGroup", "departmentName", "storeName", "ipAddress",
		"deviceTime", "timeSinceSet" })
		public static class DeviceMap {

			// Each DeviceMap child is bound as a plain String exactly as the scale sent it, with
			// no trimming or type conversion here.
			@XmlElement(name = "DeviceID", required = true)
			protected String deviceID;
			@XmlElement(name = "ModelName", required = true)
			protected String modelName;
			@XmlElement(name = "FirmwareVersion", required = true)
			protected String firmwareVersion;
			@XmlElement(name = "DeviceNo", required = true)
			protected String deviceNo;
			@XmlElement(name = "DeviceName", required = true)
			protected String deviceName;
			@XmlElement(name = "VendorGroup", required = true)
			protected String vendorGroup;
			@XmlElement(name = "DepartmentName", required = true)
			protected String departmentName;
			@XmlElement(name = "StoreName", required = true)
			protected String storeName;
			// After trimming, an empty value makes the discovery loop drop the reply, and a value
			// equal to this PC's host address is treated as the PC's own request and skipped.
			@XmlElement(name = "IPAddress", required = true)
			protected String ipAddress;
			// Kept as text; no date parsing is done on it.
			@XmlElement(name = "DeviceTime", required = true)
			protected String deviceTime;
			@XmlElement(name = "TimeSinceSet", required = true)
			protected String timeSinceSet;

			public String getDeviceID() {
				return deviceID;
			}

			public void setDeviceID(String value) {
				this.deviceID = value;
			}

			public String getModelName() {
				return modelName;
			}

			public void setModelName(String value) {
				this.modelName = value;
			}

			public String getFirmwareVersion() {
				return firmwareVersion;
			}

			public void setFirmwareVersion(String value) {
				this.firmwareVersion = value;
			}

			public String getDeviceNo() {
				return deviceNo;
			}

			public void setDeviceNo(String value) {
				this.deviceNo = value;
			}

			public String getDeviceName() {
				return deviceName;
			}

			public void setDeviceName(String value) {
				this.deviceName = value;
			}

			public String getVendorGroup() {
				return vendorGroup;
			}

			public void setVendorGroup(String value) {
				this.vendorGroup = value;
			}

			public String getDepartmentName() {
				return departmentName;
			}

			public void setDepartmentName(String value) {
				this.departmentName = value;
			}

			public String getStoreName() {
				return storeName;
			}

			public void setStoreName(String value) {
				this.storeName = value;
			}

			public String getIPAddress() {
				return ipAddress;
			}

			public void setIPAddress(String value) {
				this.ipAddress = value;
			}

			public String getDeviceTime() {
				return deviceTime;
			}

			public void setDeviceTime(String value) {
				this.deviceTime = value;
			}

			public String getTimeSinceSet() {
				return timeSinceSet;
			}


			// JAXB does not call these setters during unmarshalling because it binds the fields
			// directly, so they only take effect when code fills a DeviceMap itself.
			public void setTimeSinceSet(String value) {
				this.timeSinceSet = value;
			}

		}

	}

}
