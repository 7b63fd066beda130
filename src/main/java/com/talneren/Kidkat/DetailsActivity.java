package com.talneren.Kidkat;

/**
 * The details and player screen under the name the lists open it by; it is DetailsActivity2.
 */
public class DetailsActivity extends DetailsActivity2 {
}
