/*
 * Three public strings with no logic. An absent key leaves its field null.
 */
package com.belsano.domain;

/**
 * Adviser detail filled by fastjson in AdvisterDetailParser from the keys of the same name.
 */
public class FiananAdDetailVo {
	public String phoneNumber;
	public String region;
	public String content;
}
