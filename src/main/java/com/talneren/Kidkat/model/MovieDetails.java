/*
 * Holds a movie's detail strings with no validation. title and rating are private and reached only
 * through their accessors. cast, description, director, duration, genre and language are public,
 * so setting one directly has the same effect as calling its setter. Every field starts null.
 */
package com.talneren.Kidkat.model;

public class MovieDetails {

    private String title;
    private String rating;

    public String cast;
    public String description;
    public String director;
    public String duration;
    public String genre;
    public String language;

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getRating() {
        return rating;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCast() {
        return cast;
    }

    public void setCast(String cast) {
        this.cast = cast;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
