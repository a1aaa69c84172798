/*
 * Starts two copies of the program on free ports, each with its own session properties file, and
 * drives them in a headless browser through Selenium. Tests open one copy's address, wait for the
 * header's three images, and click fixed points near the 1280-pixel window's right edge to open
 * the header menus. Menu items and opened parts are found by the exact text of visible divs. The
 * browser and both processes are shared by all tests and stopped once at the end.
 */
package com.zenriza.ui.analytics.branding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeDriverService;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * Starts the program as the README does, for an administrator and a guest, and drives it in headless Chromium.
 */
class HeaderIT
{

	private static final int USER_BUTTON = 77; // pixels left of the 1280 pixels wide page's right edge
	/**
	 * Clicks land at x = 1280 - 29 = 1251, inside the image the layout test expects from x 1233 to
	 * 1265.
	 */
	private static final int BURGER_BUTTON = 29;
	private static final String SECURITY_EDITOR = "com.zenriza.ui.security.editor.page.SecurityEditorID";
	private static final List<Process> PROGRAMS = new ArrayList<>();

	private static String admin;
	private static String guest;
	private static ChromeDriver browser;
	private static WebDriverWait wait;

	@BeforeAll
	static void start() throws Exception
	{
		// The two programs differ only in the properties file handed to them through
		// ANALYTICS_SESSION.
		admin = start("stubs/admin.properties");
		guest = start("src/test/resources/guest.properties");
		browser = new ChromeDriver(new ChromeDriverService.Builder().usingDriverExecutable(new File("/usr/bin/chromedriver")).build(),
				new ChromeOptions().setBinary("/usr/bin/chromium").addArguments("--headless", "--no-sandbox", "--window-size=1280,800",
						"--disable-background-networking"));
		wait = new WebDriverWait(browser, Duration.ofSeconds(20));
	}

	private static String start(final String user) throws Exception
	{
		int port;
		// Binding port 0 lets the system pick a free port; the socket is closed again so the
		// program can bind that same number.
		try (ServerSocket socket = new ServerSocket(0))
		{
			port = socket.getLocalPort();
		}
		ProcessBuilder program = new ProcessBuilder("./run.sh").redirectErrorStream(true).redirectOutput(new File("target/run-" + port + ".log"));
		program.environment().put("PORT", String.valueOf(port));
		program.environment().put("ANALYTICS_SESSION", new File(user).getAbsolutePath());
		PROGRAMS.add(program.start());
		String address = "http://127.0.0.1:" + port + "/analytics";
		// Polls every 200 ms for at most 150 tries, about 30 seconds; the address is returned even
		// if it never answered, leaving that to the tests' own waits.
		for (int tries = 0; tries < 150 && !answers(address); tries++)
		{
			Thread.sleep(200);
		}
		return address;
	}

	private static boolean answers(final String address)
	{
		try
		{
			return ((HttpURLConnection)new URL(address).openConnection()).getResponseCode() == 200;
		}
		catch (IOException notYet)
		{
			return false;
		}
	}

	@AfterAll
	static void stop()
	{
		browser.quit();
		PROGRAMS.forEach(Process::destroy);
	}

	private static List<List<Long>> open(final String address)
	{
		browser.get(address);
		return header();
	}

	/** waits for the header's three images: their x, y, width and height, from left to right */
	private static List<List<Long>> header()
	{
		// Keeps divs whose background image comes from a generated/ path and that have a width, so
		// hidden images are skipped; returning null until exactly three are found makes the wait
		// retry.
		return wait.until(d -> {
			@SuppressWarnings("unchecked")
			List<List<Long>> images = (List<List<Long>>)browser.executeScript("return [...document.querySelectorAll('div')]"
					+ ".filter(e => getComputedStyle(e).backgroundImage.includes('generated/') && e.offsetWidth)"
					+ ".map(e => e.getBoundingClientRect()).map(r => [r.x, r.y, r.width, r.height].map(Math.round)).sort((a, b) => a[0] - b[0])");
			return images.size() == 3 ? images : null;
		});
	}

	private static List<WebElement> shownAll(final String text)
	{
		return browser.findElements(By.xpath("//div[text()='" + text + "']")).stream().filter(WebElement::isDisplayed).toList();
	}

	private static WebElement shown(final String text)
	{
		// Reducing to the last element picks the last match in document order, which choose relies
		// on to reach the menu item rather than an older element with the same text.
		return wait.until(d -> shownAll(text).stream().reduce((first, last) -> last).orElse(null));
	}

	private static void click(final int button)
	{
		// y 28 falls inside both menu buttons, which the layout test expects from y 13 to 45.
		new Actions(browser).moveToLocation(1280 - button, 28).click().perform();
	}

	/** opens a header menu and clicks its item, the last element to show the item's text */
	private static void choose(final int button, final String item)
	{
		// Counting first lets the wait notice the menu's item even when a tab with the same text
		// is already visible.
		int before = shownAll(item).size();
		click(button);
		wait.until(d -> shownAll(item).size() > before);
		shown(item).click();
	}

	private static void assertOpens(final String item, final String partId)
	{
		open(admin);
		choose(BURGER_BUTTON, item);
		shown(partId);
		assertEquals(1, shownAll(item).size()); // its tab
	}

	@Test
	void headerShowsLogoAndBothMenuButtonsAboveThePage()
	{
		// Expected rectangles sorted by x: the logo at the left edge, then the user and burger
		// buttons, each 32 pixels square.
		assertEquals(List.of(List.of(12L, 0L, 150L, 40L), List.of(1185L, 13L, 32L, 32L), List.of(1233L, 13L, 32L, 32L)), open(admin));
		// Point (640, 28) lies in the header band and (640, 300) in the page below it, so their
		// colours tell the two apart.
		assertEquals("rgb(25, 118, 210)", browser.executeScript("return getComputedStyle(document.elementFromPoint(640, 28)).backgroundColor"));
		assertEquals("rgb(255, 255, 255)", browser.executeScript("return getComputedStyle(document.elementFromPoint(640, 300)).backgroundColor"));
	}

	@Test
	void administrationOpensTheLogsEditorOnlyOnce()
	{
		assertOpens("Administration", "com.stambia.app.execution.logs.presentation.LogsEditorID");
		// Choosing Administration again while its editor is open must not add a second tab.
		choose(BURGER_BUTTON, "Administration");
		choose(BURGER_BUTTON, "Error Log"); // shown once the second Administration is handled
		shown("org.eclipse.pde.runtime.LogView");
		// One visible Administration text after the menu has closed means no second tab was added.
		assertEquals(1, shownAll("Administration").size());
	}

	@Test
	void securityOpensTheSecurityEditor()
	{
		assertOpens("Security", SECURITY_EDITOR);
	}

	@Test
	void securityKeysOpensTheKeysEditor()
	{
		assertOpens("Security Keys", "com.zenriza.ui.security.editor.page.KeysEditorID");
	}

	@Test
	void sourceManagerOpensTheSourceManagerEditor()
	{
		assertOpens("Source Manager", "com.stambia.app.repository.dm.presentation.SourceManagerEditorID");
	}

	@Test
	void errorLogShowsTheLogView()
	{
		assertOpens("Error Log", "org.eclipse.pde.runtime.LogView");
	}

	@Test
	void preferencesOpenTheMigrationPagesWithOnlyAClosingButton()
	{
		open(admin);
		choose(BURGER_BUTTON, "Preferences");
		shown("Migration");
		shown("Close");
		assertTrue(shownAll("OK").isEmpty());
	}

	@Test
	void aboutShowsThePluginVersion()
	{
		open(admin);
		choose(BURGER_BUTTON, "About");
		shown("About Analytics");
		shown("Version: 1.0.0");
	}

	@Test
	void guestMenuFollowsItsRightsAndRole()
	{
		open(guest);
		click(BURGER_BUTTON);
		// Disabled items render in another colour, so the colour of About, taken as enabled, is
		// the reference.
		String enabled = shown("About").getCssValue("color");
		assertEquals(enabled, shown("Security Keys").getCssValue("color"));
		for (String item : List.of("Administration", "Security", "Source Manager"))
		{
			assertNotEquals(enabled, shown(item).getCssValue("color"), item);
		}
		assertTrue(shownAll("Preferences").isEmpty());
	}

	@Test
	void userMenuNamesTheSignedInUser()
	{
		open(admin);
		click(USER_BUTTON);
		assertEquals("user_menu", shown("admin").findElement(By.xpath("..")).getAttribute("stambia-id"));
	}

	@Test
	void authenticationViewerShowsEachSignedInUser()
	{
		for (String[] user : new String[][] { { admin, "admin" }, { guest, "guest" } })
		{
			open(user[0]);
			choose(USER_BUTTON, "Authentication");
			shown(user[1]);
		}
	}

	@Test
	void logoutEndsTheSessionAndReloadsTheHeaderAlone()
	{
		open(admin);
		choose(BURGER_BUTTON, "Security");
		shown(SECURITY_EDITOR);
		String session = browser.manage().getCookieNamed("JSESSIONID").getValue();
		// A flag set on the page's window object is lost only when the page reloads, so its
		// absence marks the reload after logout.
		browser.executeScript("window.beforeLogout = true");
		choose(USER_BUTTON, "Logout");
		wait.until(d -> browser.executeScript("return window.beforeLogout") == null);
		header();
		assertTrue(shownAll(SECURITY_EDITOR).isEmpty());
		assertNotEquals(session, browser.manage().getCookieNamed("JSESSIONID").getValue());
	}
}
