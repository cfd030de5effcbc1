/*
 * Holds the three strings shown on one flash screen card; they are set once in the constructor and
 * only read afterwards, by CardAdapter when it binds a card.
 */
package com.vp.batterylifeguard.swipecards;

/**
 * The three texts of one flash screen card.
 */
public class CardItem {

    private String health;
    private String percentage;
    private String temperature;

    public CardItem(String health, String percentage, String temperature) {
        this.health = health;
        this.percentage = percentage;
        this.temperature = temperature;
    }

    public String getHealth() {
        return health;
    }

    public String getPercentage() {
        return percentage;
    }

    public String getTemperature() {
        return temperature;
    }
}
