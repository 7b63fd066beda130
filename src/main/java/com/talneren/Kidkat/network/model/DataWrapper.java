package com.talneren.Kidkat.network.model;

/**
 * The answer of the account deactivation call.
 */
public class DataWrapper {
}
