package com.talneren.Kidkat.model2.tv;

/**
 * One live TV category of the config answer.
 */
public class TvCategory {
}
