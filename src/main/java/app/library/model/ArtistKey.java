/*
 * Value object pairing an artist id with a name. Two keys are equal when both fields match, with
 * null matching only null, and hashCode combines the same two fields so equal keys collapse to one
 * entry in hash sets.
 */
package app.library.model;

public class ArtistKey {
    public String artistId;//artist id
    public String artistName;//artist name

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ArtistKey)) return false;

        ArtistKey artistKey = (ArtistKey) o;

        if (artistId != null ? !artistId.equals(artistKey.artistId) : artistKey.artistId != null)
            return false;
        return artistName != null ? artistName.equals(artistKey.artistName) : artistKey.artistName == null;
    }

    @Override
    public int hashCode() {
        int result = artistId != null ? artistId.hashCode() : 0;
        result = 31 * result + (artistName != null ? artistName.hashCode() : 0);
        return result;
    }
}
