package com.torrelia.pay.modle;

/**
 * One Google Play product offered by a store page: its Play product id (google_key) and the price
 * and currency symbol Google Play gives for it, sent back to the page as JSON.
 */
public class GooglePlayInfo {
    /**
     * The fields are plain Strings filled from Google Play. price is kept as text, not a number,
     * so it is never parsed here.
     */
    private String google_key;
    private String price;
    private String currency_symbol;

    public String getGoogle_key() {
        return google_key;
    }

    public void setGoogle_key(String google_key) {
        this.google_key = google_key;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrency_symbol() {
        return currency_symbol;
    }

    public void setCurrency_symbol(String currency_symbol) {
        this.currency_symbol = currency_symbol;
    }
}
