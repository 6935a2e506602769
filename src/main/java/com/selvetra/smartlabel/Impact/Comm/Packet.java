/*
 * Builds and checks the binary packets exchanged with the scale. Each has a 4-byte header
 * (version, type, then a 16-bit data length stored low byte first), followed by the data.
 * verifyPacket is the shared check: a minimum size, the expected type, and a declared length that
 * fits in the bytes present. VerifyResponsePacket and VerifyCommandPacket wrap it, and the latter
 * also requires the data to start with STX. The Get…Response methods use these checks to turn a
 * reply into a status byte, and getPCT reads a three-character percentage. Failures go to the
 * given ProgressScreenDgl and are thrown as ScaleIOException.
 */
package com.selvetra.smartlabel.Impact.Comm;

import com.selvetra.smartlabel.LangResource;
import com.selvetra.smartlabel.communication.Framing;
import com.selvetra.smartlabel.communication.ScaleIOException;
import com.selvetra.smartlabel.utils.ProgressScreenDgl;

public class Packet
{
	public static final byte PACKET_COMMAND = 0;
	public static final byte PACKET_ENCRYPTED_DATA = 1;
	public static final byte PACKET_FINAL_ENCRYPTED_DATA = 2;
	public static final byte PACKET_RESPONSE = 3;
	public static final byte PACKET_UNKNOWN = 99;
	/**
	 * Data starts at this offset, and the byte here is the data STX in command packets or
	 * ACK/NAK/EOT in response packets.
	 */
	public static final int PACKET_HEADER_LENGTH = 4;

	/**
	 * Only verifyPacket creates these, so dataLength has already been checked against the buffer
	 * size.
	 */
	public static class PacketInfo
	{
		public byte version;
		public int dataLength;
		private PacketInfo(byte pVersion, int data)
		{
			version = pVersion;
			dataLength = data;
		}
	}


	/**
	 * Produces {1, PACKET_RESPONSE, 2, 0, ACK, 0}: version 1, two data bytes, ACK and a zero.
	 */
	public static byte[] buildAckResponse()
	{
		byte[] AckResponse = new byte[6]; 
		FillHeaderInfo((byte)1, Packet.PACKET_RESPONSE, 2, AckResponse);
		AckResponse[4] = (byte) Framing.ACK;
		AckResponse[5] = (byte) 0;

		return AckResponse;
	}

	public static byte[] buildEotResponse()
	{
		byte[] EotResponse = new byte[6]; 
		FillHeaderInfo((byte)1, Packet.PACKET_RESPONSE, 2, EotResponse);
		EotResponse[4] = (byte) Framing.EOT;
		EotResponse[5] = (byte) 0;
		return EotResponse;
	}

	/**
	 * Tries the response-packet check against a hidden screen, so a failure there does not show on
	 * pScreen. If that fails, it falls back to the command-packet check on pScreen: a valid
	 * command packet returns 0 and an invalid one returns 65. A response packet with 2 data bytes
	 * whose first data byte is ACK or NAK returns the second data byte; any other response returns
	 * 65.
	 */
	public static byte GetResponseFromPacket(ProgressScreenDgl pScreen, byte[] packet)
	{
		PacketInfo pInfo=null;
		try
		{
			ProgressScreenDgl hiddenPScreen = new ProgressScreenDgl();
				hiddenPScreen.setVisible(false);
			pInfo = VerifyResponsePacket(hiddenPScreen, packet);
		
			hiddenPScreen.dispose();
		}
		catch (ScaleIOException ex)
		{
		}
		//Response packet is Checked, now let's get the ACK or NAK value. (index = 4)
		if(pInfo==null)
		{
			try
			{
				Packet.VerifyCommandPacket(pScreen, packet);
			}
			catch (ScaleIOException ex)
			{
				return 65;
			}
			return 0x00;
		}
		
		if (pInfo.dataLength != 2)
		{
			return 65;
		}
		if (packet[Packet.PACKET_HEADER_LENGTH] == Framing.ACK)
		{
			return packet[Packet.PACKET_HEADER_LENGTH+1];
		}
		else
		{
			if (packet[Packet.PACKET_HEADER_LENGTH] == Framing.NAK)
			{
				return packet[Packet.PACKET_HEADER_LENGTH+1];
			}
			else
			{
				return 65;
			}
		}
		

	}

	/**
	 * Writes only the low 16 bits of the length. For example, DataLength 300 gives lsb 44 and msb
	 * 1.
	 */
	public static void FillHeaderInfo(byte version, byte PacketType, int DataLength, byte[] packet)
	{
		packet[0] = version;
		packet[1] = PacketType;
		byte lsbByte = (byte) (DataLength & 0xFF);
		byte msbByte = (byte) (DataLength / 256);
		packet[2] = lsbByte;
		packet[3] = msbByte;
	}

	/**
	 * Little-endian decode: lsb 16 and msb 1, with zero upper bytes, gives 16 + 256 = 272.
	 */
	public static int GetLengthFromBytes(byte lsbByte1, byte msbByte1, byte lsbByte2, byte msbByte2)
	{
		int lsb1 = lsbByte1 & 0xff;
		int msb1 = msbByte1 & 0xff;
		int lsb2 = lsbByte2 & 0xff;
		int msb2 = msbByte2 & 0xff;

		int length = lsb1 + (msb1 * 256) + (lsb2 * 65536) + (msb2 * 16777216);

		return length;
	}

	/**
	 * Little-endian encode, the reverse of GetLengthFromBytes: 272 gives {16, 1, 0, 0}.
	 */
	public static byte[] GetBytesFromLength(int length)
	{
		byte[] bytes = new byte[4];

		int shiftedLength = length;    
		for (int byteNum = 0; byteNum < 4; byteNum++)
		{
			bytes[byteNum] = (byte) (shiftedLength & 0xFF);
			shiftedLength = shiftedLength / 256;
		}
		return bytes;
	}

	/**
	 * Needs at least 3 bytes to report the type; shorter arrays give PACKET_UNKNOWN.
	 */
	public static byte GetPacketType(byte[] packet)
	{
		if (packet.length > 2)
		{
			return packet[1];
		}
		else
		{
			return Packet.PACKET_UNKNOWN;
		}
	}

	public static PacketInfo VerifyResponsePacket(ProgressScreenDgl pScreen, byte[] packet) throws ScaleIOException
	{
		return verifyPacket(pScreen, packet, Packet.PACKET_RESPONSE);
	}

	/**
	 * The STX check applies only when there is data, so a zero-length command packet passes on the
	 * header checks alone.
	 */
	public static PacketInfo VerifyCommandPacket(ProgressScreenDgl pScreen, byte[] packet) throws ScaleIOException
	{
		PacketInfo packetInfo = verifyPacket(pScreen, packet, Packet.PACKET_COMMAND);
		if (packetInfo.dataLength > 0)
		{
			byte dataSTX = packet[Packet.PACKET_HEADER_LENGTH];
			if (dataSTX != (byte) Framing.STX)
			{
				pScreen.setStatusAreaText(LangResource.getString("InvalidPacket_2"));
				throw new ScaleIOException("Invalid Data in Packet");
			}
		}
		return packetInfo;
	}

	/**
	 * The version byte is read but not checked. Bytes beyond the declared length are allowed: a
	 * 10-byte packet passes with any declared length up to 6.
	 */
	public static PacketInfo verifyPacket(ProgressScreenDgl pScreen, byte[] packet, byte PacketType) throws ScaleIOException
	{

		if (packet.length < Packet.PACKET_HEADER_LENGTH + 2) //minimum of 6 bytes
		{
			pScreen.setStatusAreaText(LangResource.getString("InvalidPacket_1") + " (" + packet.length + ")");
			throw new ScaleIOException("Invalid Response Packet, too short.(" + packet.length + ")");
		}

		byte version = packet[0];
		byte packetType = packet[1];
		byte lsbByte = packet[2];
		byte msbByte = packet[3];
		int length = GetLengthFromBytes(lsbByte, msbByte, (byte) 0, (byte) 0);

		if (packetType != PacketType)
		{
			pScreen.setStatusAreaText(LangResource.getString("InvalidPacket_3") + PacketType + " " + LangResource.getString("InvalidPacket_4") + " " + packetType);
			throw new ScaleIOException("Invalid Packet type. Expected " + PacketType + " but got " + packetType);
		}
		if (length > packet.length - Packet.PACKET_HEADER_LENGTH)
		{
			pScreen.setStatusAreaText(LangResource.getString("InvalidPacket_5") + " " + length);
			throw new ScaleIOException("Invalid Packet Data Length" + length);
		}

		PacketInfo pInfo = new PacketInfo(version, length);
		return pInfo;

	}
	
	/**
	 * Applies the same type and length checks as verifyPacket but needs 9 bytes. It then skips
	 * data byte 0 and parses data bytes 1–3 as ASCII decimal.
	 */
	public static int getPCT(byte[] packet, byte PacketType,ProgressScreenDgl pScreen) throws ScaleIOException
	{

		if (packet.length < Packet.PACKET_HEADER_LENGTH + 5) //minimum of 9 bytes
		{
			pScreen.setStatusAreaText(LangResource.getString("InvalidPacket_1") + " (" + packet.length + ")");
			throw new ScaleIOException("Invalid Response Packet, too short.(" + packet.length + ")");
		}

		byte version = packet[0];
		byte packetType = packet[1];
		byte lsbByte = packet[2];
		byte msbByte = packet[3];
		int length = GetLengthFromBytes(lsbByte, msbByte, (byte) 0, (byte) 0);

		if (packetType != PacketType)
		{
			pScreen.setStatusAreaText(LangResource.getString("InvalidPacket_3") + " " + PacketType + ". " + LangResource.getString("InvalidPacket_4") + " " + packetType);
			throw new ScaleIOException("Invalid Packet type. Expected " + PacketType + " but got " + packetType);
		}
		if (length > packet.length- Packet.PACKET_HEADER_LENGTH)
		{
			pScreen.setStatusAreaText(LangResource.getString("InvalidPacket_5") + " " + length);
			throw new ScaleIOException("Invalid Packet Data Length" + length);
		}
		
		byte[] status = new byte[3];
		status[0] = packet[Packet.PACKET_HEADER_LENGTH+1];
		status[1] = packet[Packet.PACKET_HEADER_LENGTH+2];
		status[2] = packet[Packet.PACKET_HEADER_LENGTH+3];

		// Surrounding spaces are trimmed, so " 45" gives 45; any other non-digit throws
		// NumberFormatException.
		int percentage=Integer.parseInt((new String(status)).trim());
		return percentage;

	}

	/**
	 * Same flow as GetResponseFromPacket, except that a response must carry exactly 5 data bytes,
	 * and the status comes from the fifth (offset 8) when the first is ACK or NAK.
	 */
	public static byte GetFGResponseFromPacket(ProgressScreenDgl pScreen, byte[] packet)
	{
		PacketInfo pInfo=null;
		try
		{
			ProgressScreenDgl hiddenPScreen = new ProgressScreenDgl();
				hiddenPScreen.setVisible(false);
			pInfo = VerifyResponsePacket(hiddenPScreen, packet);
		
			hiddenPScreen.dispose();
		}
		catch (ScaleIOException ex)
		{

		}
		//Response packet is Checked, now let's get the ACK or NAK value. (index = 4)
		if(pInfo==null)
		{
			try
			{
				Packet.VerifyCommandPacket(pScreen, packet);
			}
			catch (ScaleIOException ex)
			{
				return 65;
			}
			return 0x00;
		}

		
		if (pInfo.dataLength != 5)
		{
			return 65;
		}
		if (packet[Packet.PACKET_HEADER_LENGTH] == Framing.ACK)
		{
			return packet[Packet.PACKET_HEADER_LENGTH+4];
		}
		else
		{
			if (packet[Packet.PACKET_HEADER_LENGTH] == Framing.NAK)
			{
				return packet[Packet.PACKET_HEADER_LENGTH+4];
			}
			else
			{
				return 65;
			}
		}
		

	}

}
