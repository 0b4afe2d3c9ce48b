/*
 * Two keys, Account and Password, with no other members.
 */
package com.aldatia.niceplaytoollist;

public enum AldaTiaToolKeys {
	Account,
	Password,
}
