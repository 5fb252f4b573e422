package br.com.syvania.framework.server.web;

import br.com.syvania.framework.util.loader.ApplicationLayer;
import br.com.syvania.framework.util.loader.ApplicationResources;

import java.io.IOException;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.octo.captcha.service.image.ImageCaptchaService;

/**
 * Shows the captcha challenge of the session: the image of the web layer's jcaptchaService
 * (bound by WebLoader) for the session id, the challenge CaptchaValidation checks through DWR.
 */
public class CaptchaImageServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        ApplicationResources resources = (ApplicationResources) getServletContext().getAttribute(ApplicationResources.APPLICATION_RESOURCES_KEY);
        ImageCaptchaService service = (ImageCaptchaService) resources.getLayers().get("web").getContextInstance().lookup("jcaptchaService");
        response.setContentType("image/png");
        response.setHeader("Cache-Control", "no-store");
        ImageIO.write(service.getImageChallengeForID(request.getSession(true).getId(), request.getLocale()), "png", response.getOutputStream());
    }
}
