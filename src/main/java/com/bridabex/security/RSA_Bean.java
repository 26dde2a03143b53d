/*
 * Holds one RSA key pair in two forms, Base64 text fields and typed key objects, with no check
 * that the two forms agree.
 */
package com.bridabex.security;

import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

public class RSA_Bean{

	public String public_key_base64;
	public String private_key_base64;
	private RSAPrivateKey privateKey;
	private RSAPublicKey publicKey;

	public String getPublic_key_base64() {
		return public_key_base64;
	}

	public void setPublic_key_base64(String public_key_base64) {
		this.public_key_base64 = public_key_base64;
	}

	public String getPrivate_key_base64() {
		return private_key_base64;
	}

	public void setPrivate_key_base64(String private_key_base64) {
		this.private_key_base64 = private_key_base64;
	}

	public RSAPrivateKey getPrivateKey() {
		return privateKey;
	}

	/**
	 * Unlike the string setters, the key setters return this, so both keys can be set in one
	 * chained expression.
	 */
	public RSA_Bean setPrivateKey(RSAPrivateKey privateKey) {
		this.privateKey = privateKey;
		return this;
	}

	public RSAPublicKey getPublicKey() {
		return publicKey;
	}

	public RSA_Bean setPublicKey(RSAPublicKey publicKey) {
		this.publicKey = publicKey;
		return this;
	}
}
