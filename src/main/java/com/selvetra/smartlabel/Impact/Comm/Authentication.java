/*
 * Runs the challenge–response login with a scale over an IConnectionHandler and then holds the key
 * material the scale sends back, which the encrypt and decrypt methods use. Authenticate drives
 * the exchange: it sends a framed AUTH, checks the 14-byte challenge, answers with a checksum
 * built from a table of primes, expects an ACK, then reads a command packet whose data holds the
 * key. VerifyVersionInfo stores the version and data length, and ExtractKeyInformation copies the
 * key from that same packet. keyData is set only by Authenticate, so the other public methods must
 * be called after it succeeds.
 */
package com.selvetra.smartlabel.Impact.Comm;

import com.selvetra.smartlabel.communication.Framing;
import com.selvetra.smartlabel.communication.IConnectionHandler;
import com.selvetra.smartlabel.communication.ScaleIOException;
import com.selvetra.smartlabel.utils.ProgressScreenDgl;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

public class Authentication {

	private IConnectionHandler connectionHandler;
	/**
	 * Taken from byte 0 of the version/key packet header; stays 0 until Authenticate reaches
	 * VerifyVersionInfo.
	 */
	private byte version;
	/**
	 * Declared data length of the version/key packet, including the data STX, so the key itself is
	 * two bytes shorter.
	 */
	private int keyLength;
	private byte[] keyData;
	/**
	 * Upper bound requested for the version/key packet read, and so the largest key the class can
	 * hold.
	 */
	private final int MAX_KEY_DATA_SIZE = 5840;

	public Authentication(IConnectionHandler pConnectionHandler) {
		this.connectionHandler = pConnectionHandler;
	}

	/**
	 * Indexed by S1 + digit position, with S1 in 0..9 and position in 0..5, so only the first 15
	 * of these 33 entries can be reached.
	 */
	private int[] PrimeNumberArray = new int[]
	{
		  2003,  2011,  2017,  2027,  2029,  2039,  2053,  2063,  2069,  2081,
		  2083,  2087,  2089,  2099,  2111,  2113,  2129,  2131,  2137,  2141,
		  2143,  2153,  2161,  2179,  2203,  2207,  2213,  2221,  2237,  2239,
		  2243,  2251,  2267 };

	@SuppressWarnings("serial")
	public class AuthenticationException extends Exception 
	{
		  public AuthenticationException(String msg) {
		    super(msg);
		  }
	}

	 /**
	  * Each check shows its error on pScreen before throwing, so the steps stop at the first
	  * failure and keyData is left unset.
	  */
	 public void Authenticate(ProgressScreenDgl pScreen) throws Exception, IOException, ScaleIOException
	 {
		 String auth = Framing.getCommandWithFrame("AUTH");
		 connectionHandler.sendData(auth.getBytes());
		 // after send AUTH, scale send a challenge back
		 byte[] challenge = connectionHandler.getData(14);

		 VerifyChallenge(pScreen, challenge);

		 String response = buildFramedChallengeResponse(challenge);

		 // The challenge is acknowledged first, and the framed response follows as a separate
		 // send.
		 connectionHandler.sendAck();
		 connectionHandler.sendData(response.getBytes());
		 byte[] challengeResponseACK = connectionHandler.getData(1);

		 VerifyChallengeResponseAck(pScreen, challengeResponseACK);


		 // VerifyVersionInfo must run before ExtractKeyInformation, because it sets keyLength,
		 // which sizes the key copy.
		 byte[] versionInfo = connectionHandler.getData(MAX_KEY_DATA_SIZE); // get 5840 bytes
		 VerifyVersionInfo(pScreen, versionInfo);
		 ExtractKeyInformation(versionInfo);

		 // Confirms receipt of the key with a 6-byte response packet.
		 connectionHandler.sendData(Packet.buildAckResponse());

	 }

	 public byte GetVersion()
	 {
		 return this.version;
	 }

	 /**
	  * Splits the text into chunks no longer than the key and XORs each chunk from key index 0.
	  * For example, a 100-byte key and 250 characters give packets of 100, 100 and 50 bytes.
	  */
	 public Vector<byte[]> encryptData(String dataToEncrypt)
	 {
		 Vector<byte[]> dataPackets = new Vector<byte[]>();
		 int dataIndex = 0;
		 while(dataIndex < dataToEncrypt.length())
		 {
			 int dataSize = dataToEncrypt.length() - dataIndex;
			 if (dataSize > this.keyData.length)
			 {
				 dataSize = this.keyData.length;
			 }
			 byte[] encryptedData = new byte[dataSize];
			 for (int encryptionIndex = 0; encryptionIndex < encryptedData.length; encryptionIndex++)
			 {
				 byte b1 = this.keyData[encryptionIndex];
				 // Only the low 8 bits of each char survive the cast, so characters above 255 lose
				 // their upper bits.
				 byte b2 = (byte) dataToEncrypt.charAt(dataIndex);
				 byte encryptedByte = (byte) (b1 ^ b2);
				 encryptedData[encryptionIndex] = encryptedByte;
				 dataIndex = dataIndex +1;
			 }
			 dataPackets.add(encryptedData);
		 }
		 return dataPackets;
	}

	 /**
	  * Same chunking and XOR as encryptData, applied to raw bytes with no char narrowing.
	  */
	 public Vector<byte[]> encryptFGData(byte[] dataToEncrypt)
	 {
		 Vector<byte[]> dataPackets = new Vector<byte[]>();
		 int dataIndex = 0;
		 while(dataIndex < dataToEncrypt.length)
		 {
			 int dataSize = dataToEncrypt.length - dataIndex;
			 if (dataSize > this.keyData.length)
			 {
				 dataSize = this.keyData.length;
			 }
			 byte[] encryptedData = new byte[dataSize];
			 for (int encryptionIndex = 0; encryptionIndex < encryptedData.length; encryptionIndex++)
			 {
				 byte b1 = this.keyData[encryptionIndex];
				 byte b2 = (byte) dataToEncrypt[dataIndex];
				 byte encryptedByte = (byte) (b1 ^ b2);
				 encryptedData[encryptionIndex] = encryptedByte;
				 dataIndex = dataIndex +1;
			 }
			 dataPackets.add(encryptedData);
		 }
		 return dataPackets;
	}

	 /**
	  * XORs the bytes from offset 5 (past the 4-byte header and the data STX) up to, but not
	  * including, the last byte. For a 12-byte packet that is offsets 5..10, XORed with key bytes
	  * 0..5. Each result is widened to a char in 0..255.
	  */
	 public String decryptData(ProgressScreenDgl pScreen, byte[] dataPacket)
	 {
		 StringBuffer decryptedData = new StringBuffer();
		 int decryptIndex = 0; //Data starts after 5 byte key offset, which is ignored
		 for (int index = Packet.PACKET_HEADER_LENGTH+1; index < (dataPacket.length - 1); index++)
		 {
			 byte b1 = this.keyData[decryptIndex];
			 byte b2 = dataPacket[index];
			 byte decryptedByte = (byte) (b1 ^ b2);
			 decryptedData.append((char)(decryptedByte & 0xFF));
			 decryptIndex = decryptIndex + 1;
		 }

		 return decryptedData.toString();
	 }

	 public byte[] decryptFGData(ProgressScreenDgl pScreen, byte[] dataPacket)
	 {
		 // Result length is packet length minus 6: four header bytes, the data STX and the final
		 // byte are excluded.
		 byte[] decryptData = new byte[(dataPacket.length - 1) - (Packet.PACKET_HEADER_LENGTH+1)];
		 int decryptIndex = 0; //Data starts after 5 byte key offset, which is ignored
		 for (int index = Packet.PACKET_HEADER_LENGTH+1; index < (dataPacket.length - 1); index++)
		 {
			 byte b1 = this.keyData[decryptIndex];
			 byte b2 = dataPacket[index];
			 byte decryptedByte = (byte) (b1 ^ b2);
			 decryptData[decryptIndex] = decryptedByte;
			 decryptIndex = decryptIndex + 1;
		 }

		 return decryptData;
	 }

	 private void VerifyChallenge(ProgressScreenDgl pScreen, byte[] challenge) throws ScaleIOException, Exception
	 {
		 // challenge should be 14 bytes in length: STX+"SEC01"+6 digits+ETX+BCC
		 if (challenge.length != 14)
		 {
			 pScreen.setStatusAreaText("Authentication challenge invalid length: " + challenge.length);
			 throw new ScaleIOException("Authentication challenge invalid length: " + challenge.length);
		 }

		 // The checksum is taken over all 14 bytes, including the trailing BCC, and must come out
		 // as 0 for the frame to be accepted.
		 byte BCC = Framing.getCheckSum(challenge);
		 if (BCC != 0)
		 {
			 pScreen.setStatusAreaText("Authentication challenge invalid BCC:" + BCC);
			 throw new ScaleIOException("Authentication challenge invalid BCC:" + BCC);
		 }

		 String challengeString = new String(challenge);
		 // Only the STX+SEC01 prefix is checked here. A non-digit in the six digit positions makes
		 // Integer.parseInt throw later, in buildFramedChallengeResponse.
		 if (!challengeString.startsWith(Framing.STX + "SEC01"))
		 {
			 pScreen.setStatusAreaText("Invalid challenge string:" + challengeString);
			 throw new ScaleIOException("Invalid challenge string:" + challengeString);
		 }
		 
	 }

	 private void VerifyChallengeResponseAck(ProgressScreenDgl pScreen, byte[] challengeResponseACK) throws ScaleIOException, Exception
	 {
		 // An empty reply falls through to the error, as does any first byte other than ACK.
		 if (challengeResponseACK.length >= 1)
		 {
			 if (challengeResponseACK[0] == Framing.ACK)
			 {
				 return;
			 }
		 }

		 pScreen.setStatusAreaText("No ACK from challenge reply.");
		 throw new ScaleIOException("No ACK from challenge reply.");
	 }

	 private void VerifyVersionInfo(ProgressScreenDgl pScreen, byte[] versionInfo) throws ScaleIOException
	 {
		 // Throws ScaleIOException unless this is a command packet whose data starts with STX; the
		 // fields are assigned only when the check passes.
		 Packet.PacketInfo info = Packet.VerifyCommandPacket(pScreen, versionInfo);
		 this.keyLength = info.dataLength;
		 this.version = info.version;
	 }

	 private void ExtractKeyInformation(byte[] versionInfo)
	 {
		 // key data follows the packet header and the data STX
		 this.keyData = new byte[this.keyLength - 2];
		 // With keyLength 10, this copies 8 key bytes from versionInfo[5..12].
		 for (int index = 0; index < this.keyLength - 2; index++)
		 {
			 keyData[index] = versionInfo[index+Packet.PACKET_HEADER_LENGTH+1];
		 }
	 }


	 private String buildFramedChallengeResponse(byte[] challenge)
	 {
		 Random r = new Random();
		 // nextInt() % 10 lies in -9..9, and the sign flip below folds it into 0..9.
		 int S1 = r.nextInt() % 10; //generate random number from 0 to 9

		 if (S1 < 0)
		 {
			 S1 = -S1;
		 }

		 // Now we have S1, let's build the response string.
		 return buildFramedChallengeResponse(challenge, S1);
	 }

	 private String buildFramedChallengeResponse(byte[] challengeMsg, int S1)
	 {
		 StringBuffer responseBuff = new StringBuffer("SEC02"); //response message start with SEC02

		 int sum = 0;
		 // sum of each challenge digit multiplied by the prime at position S1 + digit index

		 String challengeString = new String(challengeMsg);
		 String challengeData = challengeString.substring(6); // skip the start of challenge string: "STX+'SEC01'"             
		 responseBuff.append(S1); // S1 is the first digit of response

		 // The largest sum is 9 × 6 × 2267 = 122418, so %06d always yields exactly six digits.
		 for (int index = 0; index < 6; index++)
		 {
			 int R_i = Integer.parseInt(challengeData.substring(index, index+1)); // from 0 to 5(6 numbers)
			 int Prime = PrimeNumberArray[S1 + index];
			 sum += Prime * R_i;
		 }

		 // zero-padded to at least six digits
		 responseBuff.append(String.format("%06d", sum));
		 // frame this response  STX+'SEC02'+S1+Sum+ETX+BCC
		 String framedResponse = Framing.STX + responseBuff.toString() + Framing.ETX;
		 int BCC = 0;

		 try
		 {
			 // If getCheckSum throws, BCC stays 0 and a char 0 is appended.
			 BCC = Framing.getCheckSum(framedResponse);
		 }
		 catch (Exception ex)
		 {
		 }
		 // append the BCC of the framed response as a character
		 return framedResponse + (char) BCC;
	 }

	 /**
	  * Returns true only if the fixed challenge passes the checksum check and the S1=2 response
	  * contains the expected digits, ETX and BCC.
	  */
	 public boolean test()
	 {
		 /* Self-check with a known challenge:
		  S1=2, challenge digits = {3,9,9,9,0,0},
		  3*2017+9*2027+9*2029+9*2039+0*2053+0*2063 = 60906
		  final response should be : STX + "SEC02" + "2" + "060906" + ETX + 'o'
		 */

		 String challengeString = Framing.STX+ "SEC01" + "399900" + Framing.ETX+ (char)93;
		 // Starts non-zero so that a swallowed checksum exception makes the test fail.
		 byte BCC = 1;

		 try
		 {
			 BCC = Framing.getCheckSum(challengeString);
		 }
		 catch (Exception ex)
		 {
		 }

		 if (BCC != 0)
		 {
			 return false;
		 }

		 String response = buildFramedChallengeResponse(challengeString.getBytes(), 2);
		 char etxChar;
		 char bccChar;

		 if (!response.contains("SEC022060906"))
		 {
			 return false;
		 }

		 // Response layout: index 0 is STX, 1–5 are SEC02, 6 is S1, 7–12 are the six sum digits,
		 // 13 is ETX and 14 is BCC.
		 etxChar = response.charAt(13);
		 if (etxChar != Framing.ETX)
		 {
			 return false;
		 }
		 bccChar = response.charAt(14);
		 if (bccChar != 'o')
		 {
			 return false;
		 }

		 return true;
	 }
}
