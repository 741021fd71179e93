package com.zenritor.barnow.model;

/**
 * The user's address book, posted as JSON. Nothing in the app fills it yet.
 */
public class PostAddressBookModel {
}
