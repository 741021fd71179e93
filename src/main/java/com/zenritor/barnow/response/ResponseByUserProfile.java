package com.zenritor.barnow.response;

/**
 * The same user fields as the login answer.
 */
public class ResponseByUserProfile extends ResponseByLogin {
}
