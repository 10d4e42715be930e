package com.nortatix.publishor;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * License management
 */
public final class License implements LicenseSource {

	private String productName;
	private Map properties;
	private boolean demo;

	private static Date loadTime = new Date();	// time the class was loaded

	// map from product names to license instances
	private static Map instances = new HashMap();
   
   /**
    * get the license manager instance for the input productName
    * @param productName the name of the product
    * @return the instance
    */
	public static License getInstance(String productName) {
		// One instance per product name, kept for the life of the class.
		if (!instances.containsKey(productName)) {
			License lic = new License();
			lic.productName = productName;
			instances.put(productName, lic);
		}
		return (License)instances.get(productName);
	}

	/**
	 * Throw an error if the indicated feature is not available.
	 */
	public final void requireFeature(String name) {
		// The feature counts only when its value is "true", ignoring case. A missing key or an
		// expired license fails as well.
		boolean value = false;
		Object o = null;
		try {
			Map m = loadLicense();
			if (m != null && m.containsKey(name))
				value = Boolean.valueOf((String)m.get(name)).booleanValue();
		}
		catch (Throwable t) {
			// Any failure, including a bad signature, becomes this Error without its cause.
			throw new Error("Error reading license file.");
		}
		if (!value)
			throw new FeatureNotLicensedError(name);
	}

    /**
     * Indicates if this is a demo license
     */
	public final boolean isDemo() {
		return demo;
	}

    /**
     * Reads a license file into memory and determines if it is valid and can be used or not
     */
	public Map loadLicense()
		throws IOException, FileNotFoundException, NoSuchAlgorithmException,
		UnsupportedEncodingException, ParseException, SecurityException
	{
		// Cached after the first read. An expired license resets it to null, so each later call
		// reads and checks the file again.
		if (properties != null) return properties;
		
		properties = readLicenseFile(productName + ".license");

		// demo is set before the signature and product checks below.
		if (properties.containsKey("license.type")) {
			String licenseType = (String)properties.get("license.type");
			if (licenseType.equalsIgnoreCase("demo")) {
				demo = true;
			}
			if (licenseType.equalsIgnoreCase("trial")) {
				demo = true;
			}
		}
		
		// check to see if loaded license file has the right product name
		String loadedName = (String)properties.get("product.name");
		if (	loadedName == null || 
				!verifySignature(properties) ||	
				!productName.equalsIgnoreCase(loadedName)
			)
		{
			throw new SecurityException("Invalid license file");
		}

		Date expires = (Date)properties.get("license.expires.parsed");
		if (expires != null) {
			// Expiry is compared with the class load time, not the current time.
			if (loadTime.after(expires)) {
				// License has expired, mark it as invalid.
				properties = null;
			}
		}

		return properties;
	}

   /**
    * Reads and parses the license file
    * @param fileName the input file name
    * @return the parsed file
    * @exception IOException the exception that is thrown when the reading causes an error 
    * @exception FileNotFoundException the exception that is thrown when the reading cannot find the file
    * @exception NoSuchAlgorithmException the exception thrown when no algorithm is found
    * @exception ParseException the exception thrown when the expiry date cannot be parsed
    */
	public static Map readLicenseFile(String fileName)
		throws IOException, FileNotFoundException, NoSuchAlgorithmException, ParseException
	{
		InputStream is;
		is = Thread.currentThread().getContextClassLoader().getResourceAsStream(fileName);
		try {
			if (is == null) {
				is = new FileInputStream(fileName);
			}
			return parseLicense(is);
		}
		finally {
		    IoUtils.closeInputStream(is);
		}
	}
	
	public static Map parseLicense(InputStream is)
		throws NoSuchAlgorithmException, IOException, ParseException
	{
		// "SHA" names SHA-1. Every line except the signature line is digested, in file order, as
		// ISO-8859-1 bytes without line endings.
		MessageDigest md = MessageDigest.getInstance("SHA");
		BufferedReader br = new BufferedReader(new InputStreamReader(is, "8859_1"));

		Map properties = new HashMap();
		String line;
		while ((line = br.readLine()) != null)
		{
			// Splits on the first '='. A line without one is still digested but not stored.
			int i = line.indexOf('=');
			if (i == -1) {
				md.update(line.getBytes("8859_1"));
				continue;
			}
			
			String key = line.substring(0,i);
			String value = line.substring(i+1);

			if (key.equals("signature")) {
				properties.put(key, hexToBytes(value));
			}
			else {
				md.update(line.getBytes("8859_1"));
				properties.put(key, value);
			}

			if (key.equals("license.expires")) {
				// Set up the date for when the license expires.
				SimpleDateFormat fmt = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
				// Format dd-MMM-yyyy with English month abbreviations; anything else throws
				// ParseException.
				Date date = fmt.parse(value);
				properties.put("license.expires.parsed", date);
			}
		}

		// Stored beside the file's keys for verifySignature.
		properties.put("calc-signature", md.digest());
		return properties;
	}

	public static boolean verifySignature(Map properties)
	{
		// Returns true if the given property list contains a
		// valid signature that verifies the data. Otherwise
		// returns false.
		
		if (!properties.containsKey("calc-signature")) return false;
		if (!properties.containsKey("signature")) return false;
		
		byte[] signature = (byte[]) properties.get("signature");
		byte[] calculatedSig = (byte[]) properties.get("calc-signature");

		// False when either value is missing or the two differ.
		return MessageDigest.isEqual(calculatedSig, signature);
	}

   /**
    * gets the bytes values from the hex w/o caring about the charset
    * @param hex the input hex string
    * @return the bytes representation
    */
	public static byte[] hexToBytes(String hex) {
		// Two hex digits per byte: "0aff" gives 0x0a and 0xff. An odd trailing digit is ignored; a
		// non-hex digit throws NumberFormatException.
		byte[] result = new byte[hex.length() / 2];
		for (int i = 0; i < result.length; i++)
			result[i] = (byte) Integer.parseInt(hex.substring(2*i, 2*i+2), 16);
		return result;
	}
}
