/*
 * Checks sample inputs against IdCardValidator, PhoneValidator.isMobile and FormatChecker.isEmail;
 * a null input gives false in each.
 */
package com.qualerel.utils.validate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qualerel.utils.check.FormatChecker;

import org.junit.Test;

public class ValidatorsTest {

    private final IdCardValidator idCards = new IdCardValidator();

    @Test
    public void idCardNeedsRegionBirthdayAndCheckCode() {
        // An 18-character number may end in the check code X in either letter case.
        assertTrue(idCards.isValid("11010519491231002X"));
        assertTrue(idCards.isValid("11010519491231002x"));
        // A 15-digit number has a two-digit year and no check code.
        assertTrue(idCards.isValid("110105491231002"));          // old 15-digit number

        assertFalse(idCards.isValid("110105194912310021"));      // wrong check code
        // The first two digits must name a known province.
        assertFalse(idCards.isValid("990105194912310028"));      // no such province
        assertFalse(idCards.isValid("110105194902300025"));      // 30 February
        // A birth year of 2999 lies in the future, so the number is rejected.
        assertFalse(idCards.isValid("110105299901010020"));      // born in the future
        assertFalse(idCards.isValid("1101051949123100"));        // wrong length
        assertFalse(idCards.isValid(null));
    }

    @Test
    public void mobileNumbersAreElevenDigitsFrom13To19() {
        assertTrue(PhoneValidator.isMobile("13800138000"));
        assertTrue(PhoneValidator.isMobile("19912345678"));
        // The second digit must be 3 to 9.
        assertFalse(PhoneValidator.isMobile("12800138000"));
        assertFalse(PhoneValidator.isMobile("1380013800"));
        // Spaces are not stripped, so a grouped number fails.
        assertFalse(PhoneValidator.isMobile("138 0013 8000"));
        assertFalse(PhoneValidator.isMobile(null));
    }

    @Test
    public void emailNeedsNameDomainAndTopLevel() {
        assertTrue(FormatChecker.isEmail("user.name+tag@example.com"));
        assertFalse(FormatChecker.isEmail("user@example"));
        assertFalse(FormatChecker.isEmail("user@@example.com"));
        assertFalse(FormatChecker.isEmail(null));
    }
}
