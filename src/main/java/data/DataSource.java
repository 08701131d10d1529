package data;

/** A source of stored values, held by ads.InterstitialAdListener's preferences role. */
public interface DataSource {
}
