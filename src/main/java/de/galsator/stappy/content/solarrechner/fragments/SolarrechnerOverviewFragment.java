package de.galsator.stappy.content.solarrechner.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.Stappy2Application;
import de.galsator.stappy.content.solarrechner.utils.QuestionItem;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.navigation.content.ContentSwitcher;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.navigation.exceptions.FragmentNotAvailableException;
import de.galsator.stappy.core.networking.EventBus;
import de.galsator.stappy.core.utils.CustomButton;
import de.galsator.stappy.core.utils.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.regex.Pattern;

import org.piwik.sdk.TrackHelper;
import org.piwik.sdk.Tracker;

/**
 * This is the overview screen of the Solarrechner content. The user can either watch an introducing video, get
 * background information for certain topics and get frequently asked questions answered.
 */

public class SolarrechnerOverviewFragment extends AbstractSmartFragment {

    public static final String KEY_NAME = "solarrechner_overview";



    public static String TAG = SolarrechnerOverviewFragment.class.getSimpleName();
    private MainActivity mMainActivity;
    @BindView(R.id.simple_button_layout) CustomButton simple_button_layout;
    @BindView(R.id.button_information) CustomButton button_information;
    @BindView(R.id.button_ok) CustomButton buttonOk;
    @BindView(R.id.scrollView) ScrollView scrollView;
    @BindView(R.id.phoneNumber) CustomTextView phoneNumber;
    @BindView(R.id.secondLayout) LinearLayout secondLayout;
    @BindView(R.id.buttons) LinearLayout buttons;

    @BindView(R.id.questionsContainer) LinearLayout questionsContainer;
    private LinearLayout.LayoutParams dividerParams;
    private int dividerColor;
    private View sView;


    private Unbinder unbinder;

    // This contains the description questions
    private ArrayList<String> questions = new ArrayList<>();
    // This contains the matching answers to each question
    private ArrayList<String> answers = new ArrayList<>();
    // This contains the questions from a specific category
    private HashMap<String, String> questionsSectionA = new HashMap<>();
    private HashMap<String, String> questionsSectionB = new HashMap<>();
    private HashMap<String, String> questionsSectionC = new HashMap<>();



    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sView = inflater.inflate(R.layout.content_solarrechner_fragment_overview, container, false);

        // bind fragment with its view
        unbinder = ButterKnife.bind(this, sView);

        // define and sets all questions and answers for the faq part
        initQuestions();
        // This must run after binding, because it fills questionsContainer. It must also run after
        // initQuestions, because it only reads the lists and maps filled there.
        setQuestionItems();


        // add the youtube video fragment
        YouTubePlayerSupportFragment youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance();
        // The child fragment manager ties the player's lifecycle to this fragment, and the player
        // is placed into the container inside the inflated layout.
        getChildFragmentManager().beginTransaction().add(R.id.youtube_fragment, youTubePlayerFragment).commit();

        // initialize the youtube player with the api key and load the video
        youTubePlayerFragment.initialize(getString(R.string.google_api_key), new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
                // When the player restores its own state, the video is not loaded again, so
                // playback is not restarted. The style is set only for a fresh player.
                if (!wasRestored) {
                    youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
                    youTubePlayer.loadVideo(getResources().getString(R.string.solarrechner_youtube_video_code));
                    youTubePlayer.play();
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                // On failure only a toast and a debug log are produced, and the video area stays
                // empty. The rest of the screen works without it.
                String errorMessage = youTubeInitializationResult.toString();
                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                Logger.getLogger().d("errorMessage:", errorMessage);
            }
        });

        // make the phone number in the text clickable
        Pattern phonePattern = Pattern.compile("[0-9]{4}[-\\s][0-9]+");
        // Linkify builds each link as "tel:" plus the matched text, so "1234-5678" becomes
        // "tel:1234-5678". The prefix must be exactly four digits followed by a hyphen or
        // whitespace. With a five-digit prefix, the match starts at its second digit.
        Linkify.addLinks(phoneNumber, phonePattern, "tel:");

        // this is the button that is similar to the button that is fixed at the bottom of the screen
        simple_button_layout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                try {
                    // Failed navigation is only logged, and the user stays on this screen. The
                    // same target is opened by the bottom button below.
                    ContentSwitcher.sharedInstance().addFragment("main", "solarrechner_input");
                } catch (AreaNotAvailableException | FragmentNotAvailableException e) {
                    Logger.getLogger().e(TAG, e.getMessage(), e);
                }
            }
        });

        // this button shows the additional information below the FAQs/Infos
        button_information.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // make the additional information visible
                secondLayout.setVisibility(View.VISIBLE);
                // scroll the scrollView to the bottom automatically
                scrollView.requestChildFocus(buttons, buttons);
            }
        });

        // this button on the bottom of the screen
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                try {
                    ContentSwitcher.sharedInstance().addFragment("main", "solarrechner_input");
                } catch (AreaNotAvailableException | FragmentNotAvailableException e) {
                    Logger.getLogger().e(TAG, e.getMessage(), e);
                }
            }
        });


        // Analytics for tracking user input and to understand how the user is using the app
        if (getResources().getBoolean(R.bool.use_piwik)) {
            // Tracking runs only when the use_piwik flag is true. Then the same title string
            // serves as both the screen path and the screen title.
            Tracker tracker = ((Stappy2Application) getActivity().getApplication()).getDefaultPiwikTracker();
            // This relies on mMainActivity, which is set only when the hosting activity is a
            // MainActivity.
            TrackHelper.track().screen(mMainActivity.getString(R.string.solar_title_start))
                    .title(mMainActivity.getString(R.string.solar_title_start))
                    .with(tracker);
        }

        return sView;
    }

    @Override public void onResume() {
        Logger.getLogger().d(TAG, "onResume");
        super.onResume();
        // This runs after super.onResume, so the title and background are set on every return to
        // this screen, not only on creation.
        setToolbarAndBackground();

        // set the custom background
        mMainActivity.setCustomBackground(true);

        // The fragment registers with the bus on every resume.
        EventBus.getInstance().register(this);
    }



    /**
     * This method is needed to set the mMainActivity,
     * which is used for setting the background resource
     *
     * @param context indicates the context to the fragment
     */
    public void onAttach(Context context) {
        super.onAttach(context);

        // mMainActivity stays null for any other host, so onResume, onPause and setQuestionItems
        // would fail. This fragment must be attached to a MainActivity, and onAttach runs before
        // onCreateView, so the field is set when the view is built.
        if (context instanceof MainActivity) {
            mMainActivity = (MainActivity) context;
        }
    }



    /**
     * This method only switches the title of the toolbar and the background.
     */
    private void setToolbarAndBackground() {
        // The toolbar title comes from the "title" argument. Without arguments, the current title
        // is kept.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String titleString = bundle.getString("title");
            getActivity().setTitle(titleString);
        }
        ((MainActivity) getActivity()).setBackgroundResource(R.drawable.image_content_solarrechner_bg_blur);
    }

    @Override public void onPause() {
        // turns the custom background off
        mMainActivity.setCustomBackground(false);
        // The custom background is turned off before super.onPause, so the next screen does not
        // inherit it.
        super.onPause();
    }

    @Override public void onDestroyView() {
        // After unbind the bound views are cleared, so no click listener may touch them once the
        // view is destroyed.
        unbinder.unbind();
        super.onDestroyView();
    }



    /**
     * This method defines questions and answers and saves them into the lists and HashMaps.
     */
    public void initQuestions() {

        // top-level questions with a direct answer
        questions.add("Rechnet sich eine Photovoltaik-Anlage überhaupt noch?");
        // Each direct answer must be added right after its question, because both lists are read
        // by the same index.
        answers.add("Früher haben sich Photovoltaik-Anlagen durch die Einspeisevergütung des EEG gerechnet. Heute heißt das Motto: Eigenverbrauch!\n" +
                "Wir legen Ihre Photovoltaik-Anlage so aus, dass Sie einen Großteil des Solarstroms (ca. 60%) direkt bei sich Zuhause selber verbrauchen. So sparen Sie mit jeder Kilowattstunde Solarstrom den Bezug aus dem Stromnetz. Zusätzlich erhalten sie eine Vergütung gemäß EEG für den überschüssigen Solarstrom, der eingespeist wird. Die EEG Förderung spielt damit nur noch eine untergeordnete Rolle.\n");
        questions.add("Bleibt die Höhe der Einspeisevergütung während der Vertragslaufzeit konstant?");
        answers.add("Ja, für die Höhe der staatlich garantierten Einspeisevergütung ist der Zeitpunkt der Inbetriebnahme der Photovoltaik-Anlage entscheidend. Der in dem Monat der Inbetriebnahme gültige Einspeisevergütungssatz gemäß dem Erneuerbaren-Energien-Gesetz (EEG) wird für die folgenden 20 Jahre gezahlt und bleibt während dieses Zeitraumes konstant.\n");
        questions.add("Muss ich auch Strom beziehen?");
        answers.add("Nein, Sie können Ihren Stromvertrag selbstverständlich frei wählen. Allerdings können wir Ihnen sehr interessante <a href=\"https://www.stadtwerk.example/angebote\">Angebote</a> für die Stromlieferung bieten.");

        // questions with level of sub-questions and sub-questions should only be visible when these questions are clicked
        questions.add("Installation und Betrieb");
        // The section titles must stay at positions 3, 4 and 5, because setQuestionItems fills
        // them from sections A, B and C by index. Inserting a question earlier shifts every
        // section.
        questions.add("Technik");
        questions.add("Finanzen & Recht");

        // subquestions that slide down when the top-level sections A,B,C are clicked
        questionsSectionA.put("Wer installiert die Photovoltaik-Anlage?",
                "Wir kooperieren bei der Installation Ihrer Photovoltaik-Anlage mit erfahrenen und leistungsfähigen Fachbetrieben auch aus der Region. Typische Photovoltaik-Anlagen für unsere Privatkunden werden an nur einem Tag installiert.");
        // Sub-questions are HashMap keys, so they show in the map's iteration order, not in the
        // order of these put calls. Reusing a question text replaces the earlier answer, leaving
        // only one item for it.
        questionsSectionA.put("Wird ein neuer Zähler für die Photovoltaik-Anlage installiert?",
                "Ihr vorhandener Zähler wird im Regelfall durch einen Zweirichtungszähler ersetzt. Dieser Zähler kann sowohl den Strombezug aus dem öffentlichen Stromnetz, als auch Ihre Stromeinspeisung in das öffentliche Stromnetz messen.");
        questionsSectionA.put("Wer ist für die Betriebsführung, Wartung und Instandhaltung der Photovoltaik-Anlage verantwortlich?",
                "Dank der Funktionsgarantie haben Sie ein Rundum-Sorglos-Paket: die Verantwortung für die Wartung und Instandhaltung der Photovoltaik-Anlage tragen wir über die gesamte Vertragslaufzeit.");
        questionsSectionA.put("Wie lange dauert es, bis meine Photovoltaik-Anlage nach Bestellung installiert wird?",
                "Nach der Vertragsunterzeichnung wird die Photovoltaik-Anlage erfahrungsgemäß innerhalb von ungefähr zwei Wochen installiert. Die Installation dauert in der Regel nur einen Tag.");

        questionsSectionB.put("Welche Dachflächen eignen sich für die Installation einer Photovoltaik-Anlage?",
                "Alle gängigen Dachformen sind grundsätzlich für Photovoltaik-Anlagen geeignet. Unsere Experten prüfen, ob auch auf Ihrem Dach eine Anlage installiert werden kann. Die Prüfung erfolgt üblicherweise unkompliziert und schnell anhand von Fotos, die Sie über diese App an uns senden können.\n" +
                        "Falls Ihr Gebäude unter Denkmalschutz steht, müssen Sie zunächst prüfen, ob eine Photovoltaik-Anlage installiert werden darf.");
        questionsSectionB.put("Wie wird die Photovoltaik-Anlage ausgelegt?",
                "Die Photovoltaik-Anlage wird auf einen hohen Eigenverbrauchsanteil ausgelegt. Das bedeutet, Sie verwenden den überwiegenden Teil des Solarstroms, den die Photovoltaik-Anlage produziert, direkt in Ihrem Haushalt oder Gewerbe. \n" +
                        "Der restliche Strom wird in das öffentliche Stromnetz eingespeist. Sie erhalten dafür eine garantierte Vergütung entsprechend der Vorgaben des Erneuerbaren-Energien-Gesetztes (EEG).\n" +
                        "Die Auslegung der Photovoltaik-Anlage erfolgt zunächst online. Dabei wird nicht nur die optimale Größe ermittelt, sondern auch wie viel Sie sparen können. Ein kooperierender Fachbetrieb übernimmt die detaillierte Auslegung und Planung der Photovoltaik-Anlage für Ihr Dach.\n" +
                        "Selbstverständlich erhalten Sie auf Wunsch auch eine größere oder kleinere als von uns vorgeschlagene Photovoltaik-Anlage. Unsere Experten freuen sich darauf Sie zu beraten.\n");
        questionsSectionB.put("Was ist der Eigenverbrauchsanteil?",
                "Als Eigenverbrauchsanteil bezeichnet man den selbstgenutzten Anteil des erzeugten Solarstromes. \n" +
                        "Ein Beispiel: Werden pro Jahr durch die Photovoltaik-Anlage 3.000 Kilowattstunden (kWh) Solarstrom erzeugt und davon 1.800 kWh direkt im eigenen Gebäude verbraucht, so beträgt der Eigenverbrauchsanteil 60 %.\n");
        questionsSectionB.put("Was ist der Autarkiegrad?",
                "Als Autarkiegrad bezeichnet man den Anteil des selbstgenutzten Solarstroms der Photovoltaik-Anlage an Ihrem Gesamtstromverbrauch. \n" +
                        "Ein Beispiel: Der jährliche Stromverbrauch beträgt 6.000  Kilowattstunden (kWh) pro Jahr. 1.800 kWh des durch die Photovoltaik-Anlage produzierten Solarstroms werden direkt von Ihnen im Gebäude genutzt. Der Autarkiegrad beträgt demnach 30 %.\n");
        questionsSectionB.put("Welche Komponenten werden für die Photovoltaik-Anlage verwendet?",
                "Die Photovoltaik-Anlage besteht aus hochwertigen technischen Komponenten, allesamt „Engineered in Germany“. Hohe Qualität sorgt für langfristig stabile Stromerträge, hohe Effizienz und eine lange Lebensdauer der Photovoltaik-Anlage. Bei der Installation und Wartung Ihrer Photovoltaik-Anlage vertrauen wir auf regionale Spezialisten mit langjähriger Erfahrung.\n" +
                        "Warum das wichtig ist? Wenn Sie nach der Vertragslaufzeit die Photovoltaik-Anlage übernehmen, können Sie, dank der hohen Qualität, noch lange günstigen Solarstrom verbrauchen.\n");
        questionsSectionB.put("Kann ein Batteriespeicher verwendet werden?",
                "Der Einsatz von Batteriespeicher-Systemen ist in vielen Fällen wirtschaftlich sinnvoll. Wir bieten Ihnen natürlich ein Komplettpaket aus Photovoltaik-Anlage und Speicher an. Falls Sie Interesse haben, klicken Sie bei der Berechnung in unserem Kalkulator einfach auf „Ja, ich möchte mit einem Batteriespeicher meinen Autarkiegrad erhöhen“.\n");

        String ownerString = getResources().getString(R.string.solarrechner_owner);
        // The owner name is passed as the format argument of the answer string resource, so the
        // answer text follows the owner resource.
        String ownerAnswerString = getResources().getString(R.string.solar_overview_owner, ownerString);
        questionsSectionC.put("Wem gehört die Photovoltaik-Anlage?", ownerAnswerString);


        questionsSectionC.put("Brauche ich eine Baugenehmigung?",
                "In der Regel ist keine Baugenehmigung für die Installation auf einem Ein- oder Zweifamilienhaus erforderlich. Falls Ihr Gebäude unter Denkmalschutz steht, muss zunächst geprüft werden, ob eine Photovoltaik-Anlage installiert werden darf.\n");
        questionsSectionC.put("Was passiert nach Ablauf der Vertragslaufzeit?",
                "Nach Ablauf der Vertragslaufzeit können Sie sich individuell mit uns darauf einigen die Photovoltaik-Anlage zu äußerst günstigen Konditionen zu erwerben, um weiter zu sparen.\n");
        questionsSectionC.put("Was passiert, wenn ich mein Haus verkaufe oder vererbe?",
                "Der neue Eigentümer kann Ihren Vertrag übernehmen und seinerseits von den günstigen Konditionen profitieren. Wirtschaftlich ist diese Übernahme für den Käufer sehr attraktiv.\n");
        questionsSectionC.put("Welche zusätzlichen Kosten können auf mich zukommen?",
                "Wir bieten Ihnen ein Rundum-Sorglos-Paket. Sie haben über die gesamte Vertragsdauer keine zusätzlichen Kosten zum Betrieb der Photovoltaik-Anlage.\n");
        questionsSectionC.put("Brauche ich eine zusätzliche Versicherung?",
                "Unser Angebot umfasst eine Versicherung, die alle Risiken im Zusammenhang mit der Photovoltaik-Anlage abdeckt (u.a. Vandalismus, Diebstahl, Hagel, Blitzeinschlag). Um eine Doppelversicherung zu vermeiden, sollten Sie die Installation Ihrer Gebäudeversicherung melden. Das führt in den allermeisten Fällen nicht zu einer Veränderung Ihrer Versicherungskosten.\n");
        questionsSectionC.put("Was muss ich steuerlich beachten?",
                "Wir haben einen übersichtlichen Leitfaden zu den steuerlichen Themen erarbeitet. Diesen erhalten Sie automatisch mit dem Vertrag. Darin steht genau, was Sie in Ihrer Steuererklärung angeben müssen. In der Regel kommen Sie ohne die Anmeldung eines Gewerbes aus. Im Zweifelsfall kann Ihr Steuerberater Ihnen unkompliziert weiterhelfen.\n");
        questionsSectionC.put("Muss ich als Kunde die PV-Anlage bei der Bundesnetzagentur selbst anmelden?",
                "Als Betreiber der Photovoltaik-Anlage sind Sie verpflichtet die Anlage bei der Bundesnetzagentur (BNetzA) anzumelden. Keine Sorge, unsere Experten helfen Ihnen dabei direkt am Tag der Installation. Sie brauchen dafür nichts vorbereiten. \n");
    }


    /**
     * Creates the expandable QuestionItems for all questions, answers and sub-questions
     * and adds them, separated by dividers, to the questions container defined in xml.
     */
    public void setQuestionItems() {
        // defines the layout parameters of the line that is drawn under each section/question/above
        float dividerHeight = this.getResources().getDimension(R.dimen.tabbar_divider);
        // getDimension returns pixels as a float and the cast truncates toward zero, so a resolved
        // height of 2.625 px becomes a 2 px line. A value below 1 px becomes 0 and hides every
        // divider.
        dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) dividerHeight);

        // defines the color of this line
        dividerColor = ContextCompat.getColor(mMainActivity, R.color.white_very_transparent);


        // here the first line above the "Zu wem passt eine Photovoltaik-Anlage" part is added
        View firstDivider = new View(mMainActivity);
        firstDivider.setBackgroundColor(dividerColor);
        firstDivider.setLayoutParams(dividerParams);
        // The container ends up with this divider and the bullet item, then a divider and an item
        // for each of the six questions, which is 14 direct children.
        questionsContainer.addView(firstDivider);


        /**
         * This creates the QuestionItem defined in questionItem-Class for the following section/question: Zu wem passt eine
         * Photovoltaik-Anlage?
         * This top-level section is defined separately since the answer contains a bullet-point-list which is not part of the
         * subsequent top-level questions/sections.
         */

        // creating a new QuestionItem with the context of this overview screen
        final QuestionItem bulletItem = new QuestionItem(mMainActivity);

        // defining the question title
        bulletItem.setTextQuestion("Zu wem passt eine Photovoltaik-Anlage?");
        // defining a text answer on top of the bulletpoints which also appears under this part
        bulletItem.setTextAnswer("Eine Photovoltaik-Anlage ist für Privat- und Gewerbekunden attraktiv, die:");
        // here the bullet points are defined that should appear under this special "answer"
        bulletItem.addBulletPointAnswer("als Privatkunden in der eigenen Immobilie wohnen,");
        bulletItem.addBulletPointAnswer("mindestens eine, wenig verschattete Dachfläche, die nicht nach Norden ausgerichtet ist, zur Verfügung haben,");
        bulletItem.addBulletPointAnswer("im besten Fall auch tagsüber Strom verbrauchen (nicht zwingend erforderlich bei Einbau eines Speichers).");
        // adds the onClickListener which expands or collapses the layout of the bullet points
        bulletItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The order matters: bullet visibility is taken from the state before the toggle,
                // so a collapsed item shows its bullets. Swapping this line with the next would
                // hide the bullets when expanding.
                bulletItem.setBulletVisibility(!bulletItem.isExpanded());

                bulletItem.setExpanded(!bulletItem.isExpanded());
            }
        });

        // adds this new created item to the questionsContainer of the xml
        questionsContainer.addView(bulletItem);


        /**
         * This creates all the other questions and answers. Every QuestionItem gets its specific question and
         * answer assigned. If there are more or a different number of questions and answers this is the place to
         * change it!
         */
        for (int i = 0; i < questions.size(); i++) {

            // needs to be defined to access it in nested class later
            final int k = i;

            // create a horizontal line/divider based on former defined parameters
            View divider = new View(mMainActivity);
            divider.setBackgroundColor(dividerColor);
            divider.setLayoutParams(dividerParams);
            questionsContainer.addView(divider);


            // create QuestionItem similar to top-level question above
            final QuestionItem questionItem = new QuestionItem(mMainActivity);


            // The expand state is read from the answer or sub-question visibility at click time,
            // not from isExpanded. The item therefore has to start with that view GONE for the
            // first click to expand it.
            questionItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //defines a behaviour if the top-level- or standard-section are clicked
                    if (k < 3) {
                        // This index split has to match the i < 3 branch below. The first three
                        // items carry a text answer, and the rest expand their sub-question
                        // container instead.
                        if (questionItem.getTextAnswer().getVisibility() == View.GONE) {
                            questionItem.setAnswerVisibility(true);
                            questionItem.setExpanded(true);
                        } else {
                            questionItem.setAnswerVisibility(false);
                            questionItem.setExpanded(false);
                        }
                    } else {
                        if (questionItem.getSubQuestion().getVisibility() == View.GONE) {
                            questionItem.setSubQuestionVisibility(true);
                            questionItem.setExpanded(true);
                        } else {
                            questionItem.setSubQuestionVisibility(false);
                            questionItem.setExpanded(false);
                        }
                    }
                }
            });

            // defines text questions from questions-arraylist
            questionItem.setTextQuestion(questions.get(i));
            // if the question belongs to the top-level answer part then answer will be set too for the same level
            if (i < 3) {
                // Only the first three questions pair with answers by index, so answers must hold
                // at least three entries in the same order. A direct-answer question added after
                // the sections would get neither an answer nor sub-questions.
                questionItem.setTextAnswer(answers.get(i));
            }

            // the fourth question gets the sub-questions of HashMap "questionsSectionA"
            else if (i == 3) {
                // gets keyset (which are the questions in this case) from HashMap "questionsSectionA"
                Set<String> keySet = questionsSectionA.keySet();

                // iterates through all entries of questionsSectionA of type HashMap<String,String>
                for (final String string : keySet) {
                    //defines the divider line of the subsection based on former defined parameters
                    addSubDivider(questionItem);

                    //creates new QuestionItem belonging to subsection of top-level question
                    final QuestionItem questionItemA = new QuestionItem(mMainActivity);
                    //set title for question
                    questionItemA.setTextQuestion(string);
                    //set corresponding answer for subquestion
                    questionItemA.setTextAnswer(questionsSectionA.get(string));

                    // adds the onClickListener to this sub-questions
                    questionItemA.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (questionItemA.getTextAnswer().getVisibility() == View.GONE) {
                                questionItemA.setAnswerVisibility(true);
                                questionItemA.setExpanded(true);
                            } else {
                                questionItemA.setAnswerVisibility(false);
                                questionItemA.setExpanded(false);
                            }
                        }
                    });


                    // adds the created QuestionItem to the visible subsection on the top-level question (answer part)
                    questionItem.getSubQuestion().addView(questionItemA);


                }
            }
            // the fifth question gets the sub-questions of HashMap "questionsSectionB"
            else if (i == 4) {
                //gets keyset (which are associated with questions in this case) of HashMap "questionsSectionB" of type HashMap<String,String>
                Set<String> keySet = questionsSectionB.keySet();

                // Section B has six entries, so its sub-question container receives twelve views:
                // a divider and an item for each.
                for (final String s : keySet) {

                    //defines the divider line of the subsection based on former defined parameters
                    addSubDivider(questionItem);

                    //creates new QuestionItem belonging to subsection of top-level question
                    final QuestionItem questionItemB = new QuestionItem(mMainActivity);
                    //set title for subquestion
                    questionItemB.setTextQuestion(s);

                    //set answer for subquestion
                    questionItemB.setTextAnswer(questionsSectionB.get(s));

                    questionItemB.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (questionItemB.getTextAnswer().getVisibility() == View.GONE) {
                                questionItemB.setAnswerVisibility(true);
                                questionItemB.setExpanded(true);
                            } else {
                                questionItemB.setAnswerVisibility(false);
                                questionItemB.setExpanded(false);
                            }
                        }
                    });


                    // adds the created QuestionItem to the visible subsection on the top-level question (answer part)
                    questionItem.getSubQuestion().addView(questionItemB);

                }
            }

            // the sixth question gets the sub-questions of HashMap "questionsSectionC"
            else if (i == 5) {
                //gets keyset (which are associated with questions in this case) of HashMap "questionsSectionC" of type HashMap<String,String>
                Set<String> keySet = questionsSectionC.keySet();

                for (final String s : keySet) {

                    //defines the divider line of the subsection based on former defined parameters
                    addSubDivider(questionItem);

                    //creates new QuestionItem belonging to subsection of top-level question
                    final QuestionItem questionItemC = new QuestionItem(mMainActivity);

                    //set title and answer for subquestion
                    questionItemC.setTextQuestion(s);
                    questionItemC.setTextAnswer(questionsSectionC.get(s));


                    questionItemC.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (questionItemC.getTextAnswer().getVisibility() == View.GONE) {
                                questionItemC.setAnswerVisibility(true);
                                questionItemC.setExpanded(true);
                            } else {
                                questionItemC.setAnswerVisibility(false);
                                questionItemC.setExpanded(false);
                            }
                        }
                    });


                    // adds the created QuestionItem to the visible subsection on the top-level question (answer part)
                    questionItem.getSubQuestion().addView(questionItemC);

                }
            }

            //add the created QuestionItem (similar to the ones above with the questions from the HashMaps) to the questionsContainer of the xml
            questionsContainer.addView(questionItem);

        }

    }


    /**
     * Adds a horizontal line (a divider) to a specific subsection.
     *
     * @param questionItem sub-section to which line is added
     */
    private void addSubDivider(QuestionItem questionItem) {

        // create a horizontal line/divider based on former defined parameters
        View subDivider = new View(mMainActivity);
        // One divider goes in before each sub-item, so the first sub-question has a line above it
        // and the last has none below. Section A's four entries give eight views.
        subDivider.setBackgroundColor(dividerColor);
        subDivider.setLayoutParams(dividerParams);

        // add created line to sub-section of top-level question
        questionItem.getSubQuestion().addView(subDivider);

    }

}
