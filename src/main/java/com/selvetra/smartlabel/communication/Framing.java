package com.selvetra.smartlabel.communication;

/**
 * Control characters and checksum helpers for the scale's serial/Ethernet message framing.
 */
public class Framing {
	
	public static char SOH = 0x01;

	public static char STX = 0x02;

	public static char ETX = 0x03;

	public static char EOT = 0x04;

	public static char ENQ = 0x05;

	public static char ACK = 0x06;

	public static char NAK = 0x15;

	public static char CR = '\r';

	public static char LF = '\n';

	public static char XON = 0x11;

	public static char XOFF = 0x13;


	/**
	 * Compares the new and received check sums of a command.
	 * 
	 * @param command
	 *            Command whose check sum is to be calculated.
	 * @param c_sum
	 *            Check sum of the command received
	 * @return Returns "true" if the check sums are equal, "false"
	 *         otherwise.
	 * @throws Exception
	 */
	public static boolean isEqual(String command, byte c_sum) throws Exception {

		boolean status = false;
		byte new_s_sum = getCheckSum(command);

		if (new_s_sum == c_sum)

			status = true;

		return status;
	}

	/**
	 * Calculates check sum for a command.
	 * 
	 * @param command
	 *            Command whose check sum is to be calculated.
	 * @return Returns the check sum for the given command.
	 * @throws Exception
	 */
	public static byte getCheckSum(String command) throws Exception {
		// XOR of all bytes except STX bytes. Example: "A"+ETX gives 0x41^0x03 = 0x42. Null or
		// empty gives 0.
		int i;
		byte sum = 0;

		if (command != null && command.length() > 0) {

			// Uses the platform default charset, so non-ASCII text may give different bytes.
			byte[] arr = command.getBytes();

			for (i = 0; i < arr.length; i++)

				if (arr[i] != (byte) STX) {

					sum = (byte) (sum ^ arr[i]);

				}

			return sum;

		} else {

			return 0;

		}

	}

	/**
	 * Calculates check sum for a command.
	 * 
	 * @param command
	 *            Command whose check sum is to be calculated.
	 * @return Returns the check sum for the given command.
	 * @throws Exception
	 */
	public static byte getCheckSum(byte[] command) throws Exception {

		int i;
		byte sum = 0;
		if (command != null && command.length > 0) {

			for (i = 0; i < command.length; i++)

				if (command[i] != (byte) STX)

					sum = (byte) (sum ^ command[i]);

			return sum;

		} else {
			return 0;
		}

	}

	/**
	 * Creates a message frame for the given command by adding start and stop
	 * delimiters to it.
	 * 
	 * @param command
	 *            Command whose message frame is to be created.
	 * @return Returns the command with added delimiters.
	 * @throws Exception
	 */
	public static String getCommandWithFrame(String command) throws Exception {

		// The checksum covers command plus ETX but not the leading STX; the result is appended as
		// one char after ETX.
		String new_command = "";
		byte CS;
		String s_ETX = "";
		s_ETX += ETX;

		CS = getCheckSum(command + s_ETX);
		new_command = STX + command + ETX + (char) CS;

		return new_command;
	}

	/**
	 * Same as getCommandWithFrame but starts with SOH; the checksum does not include SOH.
	 */
	public static String getCommandWithSOH(String command) throws Exception {

		String new_command = "";
		byte CS;
		String s_ETX = "";
		s_ETX += ETX;

		CS = getCheckSum(command + s_ETX);
		new_command = SOH + command + ETX + (char) CS;

		return new_command;
	}

}
