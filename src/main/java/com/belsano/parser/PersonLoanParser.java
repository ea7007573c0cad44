/*
 * Binds each list element to PersonLoanVo through ListParser and has no parsing of its own.
 */
package com.belsano.parser;

import com.belsano.domain.PersonLoanVo;

/**
 * 解析列表：list 为 PersonLoanVo，count 为总数
 */
public class PersonLoanParser extends ListParser<PersonLoanVo> {

	public PersonLoanParser() {
		super(PersonLoanVo.class);
	}
}
