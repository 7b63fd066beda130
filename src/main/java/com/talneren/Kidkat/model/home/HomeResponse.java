package com.talneren.Kidkat.model.home;

/**
 * The answer of the home content call.
 */
public class HomeResponse {
}
