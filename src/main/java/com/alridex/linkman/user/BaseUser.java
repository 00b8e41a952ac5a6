package com.alridex.linkman.user;

/**
 * What the contacts list holds: a group or a person.
 */
public class BaseUser {
}
