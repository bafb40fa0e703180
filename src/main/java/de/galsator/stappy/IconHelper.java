/*
 * Maps menu and content entries to drawable resource ids for the app's icons. A title lookup
 * chooses between two right-menu icons, the garbage lookup returns one fixed bin icon, and the
 * numeric lookup switches over category ids. That switch groups several ids on one icon and falls
 * back to a generic city-info icon for any id it does not list. All three methods are static and
 * keep no state.
 */
package de.galsator.stappy;

public class IconHelper {

	/**
	 * Compares by exact, case-sensitive equality, so only the string "Wasserhärten" gets the water
	 * icon. Every other title, including an empty one, gets the other icon, and a null title
	 * throws NullPointerException because equals is called on it.
	 */
	public static int getIconResource(String title) {
		if (title.equals("Wasserhärten")) {
			return R.drawable.icon_menu_right_wasserhaerte;
		} else {
			return R.drawable.icon_menu_right_gewinnspiel;
		}
	}

	/**
	 * The title is never read: every call returns the same bin icon, so it may be null.
	 */
	public static int getGarbageIconResource(String title) {
		return R.drawable.icon_content_abfallkalender_bin;
	}

	public static int getIconResource(long id) {
        // This starting icon survives only for the ids whose case just breaks. The default branch
        // replaces it for every unlisted id, so id 999 yields the generic city-info icon, not this
        // one.
        int res = R.drawable.icon_menu_left_stadtinfos_essen_trinken_kneipen_bars;

		// The cast keeps only the low 32 bits, so ids above Integer.MAX_VALUE wrap: 4294974601 is
		// 2^32 + 7305 and selects the baths icon. An id added twice as a case label will not
		// compile, so check the whole list before adding one.
		switch ((int)id) {
		// Baeder
		case 7305:
			res = R.drawable.icon_menu_left_baeder;
			break;

		// Bildung
		case 77717:
			res = R.drawable.icon_menu_left_stadtinfos_schulen;
			break;

		// Stacked labels fall through to one assignment, so all three of these ids get the
		// hairdresser and cosmetics icon.
		case 7255:
		case 106077:
		case 106078:
			res = R.drawable.icon_menu_left_stadtinfos_friseur_kosmetik;
			break;
		case 17241:
		case 7253:
			res = R.drawable.icon_menu_left_stadtinfos_sport_freizeit;
			break;

		// Kirchen
		case 106082:
			res = R.drawable.icon_menu_left_stadtinfos_kirchen_katholisch;
			break;
		case 106083:
			res = R.drawable.icon_menu_left_stadtinfos_kirchen_evangelisch;
			break;
		case 7256:
		case 106085:
			res = R.drawable.icon_menu_left_stadtinfos_kirchen;
			break;

		// Berufsgruppen
		case 17238:
		case 12135:
		case 7254:
			res = R.drawable.icon_menu_left_stadtinfos_dienstleistungen;
			break;

		// Ärzte
		case 17111:
		case 17112:
		case 17110:
		case 17123:
		case 17101:
		case 17104:
		case 17107:
		case 17103:
		case 17125:
		case 17126:
		case 17102:
		case 78938:
		case 17109:
		case 17115:
		case 17114:
		case 17117:
		case 17119:
		case 17121:
		case 17124:
		case 17122:
		case 17105:
			res = R.drawable.icon_menu_left_stadtinfos_gesundheit_aerzte;
			break;
		// Several health ids share the generic health icon: this group, and 17128, 17132, 17135
		// and 50118 in their own cases below.
		case 17099:
		case 17130:
		case 50119:
		case 50120:
			res = R.drawable.icon_menu_left_stadtinfos_gesundheit;
			break;
		case 17100:
			res = R.drawable.icon_menu_left_stadtinfos_gesundheit_apotheken;
			break;
		case 7257:
			res = R.drawable.icon_menu_left_stadtinfos_gesundheit_krankenhaeuser;
			break;
		case 17128:
			res = R.drawable.icon_menu_left_stadtinfos_gesundheit;
			break;
		case 17129:
			res = R.drawable.icon_menu_left_stadtinfos_gesundheit_heilpraktiker;
			break;
		case 17132:
			res = R.drawable.icon_menu_left_stadtinfos_gesundheit;
			break;
		case 17133:
			res = R.drawable.icon_menu_left_stadtinfos_gesundheit_optiker;
			break;
		case 17134:
			res = R.drawable.icon_menu_left_stadtinfos_gesundheit_pflegeheime;
			break;
		case 17135:
			res = R.drawable.icon_menu_left_stadtinfos_gesundheit;
			break;
		case 50118:
			res = R.drawable.icon_menu_left_stadtinfos_gesundheit;
			break;

		// Freizeit
		case 7301:
			res = R.drawable.icon_menu_left_stadtinfos_freizeit_casino_spielhalle;
			break;
		case 7302:
			res = R.drawable.icon_menu_left_stadtinfos_sport_freizeit_sportanlagen;
			break;
		case 7304:
			res = R.drawable.icon_menu_left_stadtinfos_sport_freizeit_fitnesscenter;
			break;

		// Kultur
		case 7281:
			res = R.drawable.icon_menu_left_stadtinfos_kultur_kino;
			break;
		case 7310:
			res = R.drawable.icon_menu_left_stadtinfos_kultur_kino_kinos;
			break;
		case 7311:
			res = R.drawable.icon_menu_left_stadtinfos_kultur_kino_museen;
			break;
		case 7316:
			res = R.drawable.icon_menu_left_stadtinfos_kultur_kino_theater;
			break;

		// Unterkünfte
		case 7252:
			res = R.drawable.icon_menu_left_stadtinfos_unterkuenfte;
			break;
		case 7293:
			res = R.drawable.icon_menu_left_stadtinfos_unterkuenfte_hotel;
			break;
		case 7294:
			res = R.drawable.icon_menu_left_stadtinfos_unterkuenfte_jugendherbergen;
			break;
		case 7295:
			res = R.drawable.icon_menu_left_stadtinfos_unterkuenfte_pension;
			break;

        // Vereine
        case 7260:
		case 7271:
		case 7272:
		case 7274:
		case 7276:
		case 7277:
		case 7282:
            res = R.drawable.icon_menu_left_vereinsnews;
            break;
		case 7273:
			res = R.drawable.icon_menu_left_stadtinfos_vereine_sportverein;
			break;

		// Verkehr
		case 7261:
			res = R.drawable.icon_menu_left_stadtinfos_verkehr;
			break;
		case 7278:
			res = R.drawable.icon_menu_left_stadtinfos_verkehr_taxi;
			break;
		case 7279:
			res = R.drawable.icon_menu_left_stadtinfos_verkehr_autovermietung;
			break;
		case 7280:
			res = R.drawable.icon_menu_left_stadtinfos_verkehr_tankstelle;
			break;

		// Verwaltung
		case 7262:
			res = R.drawable.icon_menu_left_stadtinfos_behoerden;
			break;

		// Sonstige
		case 7244:
			res = R.drawable.icon_menu_right_ansprechpartner;
			break;
		case 7247:
			res = R.drawable.icon_menu_right_notrufnummern;
			break;
		case 7245:
			res = R.drawable.icon_menu_right_energiespartipps;
			break;
		case 7251:
			res = R.drawable.icon_menu_right_ueber_uns;
			break;
		case 78546:
			res = R.drawable.icon_menu_right_kundenmagazin;
			break;
		case 16587:
			res = R.drawable.icon_menu_right_produkte;
			break;
		case 138939:
			res = R.drawable.icon_menu_right_impressum;
			break;

		// these keep the initial bar icon
		case 302:
		case 7291:
		case 7527:
			break;

		// Einkaufen
		case 12136:
		case 7259:
			res = R.drawable.icon_menu_left_stadtinfos_einkaufen;
			break;
		case 7286:
			res = R.drawable.icon_menu_left_stadtinfos_einkaufen_haushalt_elektro;
			break;

		case 7287:
			res = R.drawable.icon_menu_left_stadtinfos_einkaufen_kleidung_schuhe;
			break;
		case 7288:
			res = R.drawable.icon_menu_left_stadtinfos_einkaufen_floristen;
			break;
		// Essen und Trinken
		case 7289:
			res = R.drawable.icon_menu_left_stadtinfos_essen_trinken_cafes;
			break;
		case 7292:
			res = R.drawable.icon_menu_left_stadtinfos_essen_trinken_restaurants;
			break;
		case 7258:
			res = R.drawable.icon_menu_left_stadtinfos_essen_trinken;
			break;
		case 313:
			res = R.drawable.icon_menu_left_stadtinfos_essen_trinken_clubs;
			break;
		// From here on the cases map to service, library and event icons, although they follow the
		// eating and drinking heading.
		case 7307:
			res = R.drawable.icon_menu_left_stadtinfos_dienstleistungen_banken_sparkassen;
			break;
		case 7308:
			res = R.drawable.icon_menu_left_stadtinfos_dienstleistungen_schluesseldienst;
			break;
		case 7309:
			res = R.drawable.icon_menu_left_stadtinfos_dienstleistungen_post;
			break;
		case 7303:
			res = R.drawable.icon_menu_left_stadtinfos_bibliothek;
			break;
		// Event categories 37 to 49 each have their own icon except 45, which has no case and
		// falls to the default city-info icon.
		case 37:
			res = R.drawable.icon_content_events_party;
			break;
		case 38:
			res = R.drawable.icon_content_events_stadtleben;
			break;
		case 39:
			res = R.drawable.icon_content_events_familie_kinder;
			break;
		case 40:
			res = R.drawable.icon_content_events_konzert;
			break;
		case 41:
			res = R.drawable.icon_content_events_kultur;
			break;
		case 107893:
			res = R.drawable.icon_content_events_kino;
			break;
		case 4705:
			res = R.drawable.icon_content_events_theater;
			break;
		case 42:
			res = R.drawable.icon_content_events_maerkte;
			break;
		case 43:
			res = R.drawable.icon_content_events_sonstiges;
			break;
		case 44:
			res = R.drawable.icon_content_events_sport;
			break;

		case 46:
			res = R.drawable.icon_content_events_fuehrung;
			break;
		case 47:
			res = R.drawable.icon_content_events_ausstellung;
			break;
		case 48:
			res = R.drawable.icon_content_events_vortrag;
			break;
		case 49:
			res = R.drawable.icon_content_events_kirche;
			break;
		// Also reached for zero and for negative ids, including those produced by the int cast.
		default:
			res = R.drawable.icon_menu_left_stadtinfos;
			break;
		}

		return res;
	}

}
