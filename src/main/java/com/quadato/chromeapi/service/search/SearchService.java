/*
 * Single entry point for searches. Keyword web searches are checked for a blank keyword or token
 * and then passed to SerperService, while the image search and the image detail lookup forward the
 * request directly to UnsplashService. Only the keyword search checks its input here.
 */
package com.quadato.chromeapi.service.search;

import com.quadato.chromeapi.bo.GoogleSearchBO;
import com.quadato.chromeapi.bo.UnsplashBO;
import com.quadato.chromeapi.service.channels.serper.SerperService;
import com.quadato.chromeapi.service.channels.serper.dto.SerperSearchResultDTO;
import com.quadato.chromeapi.service.search.dto.SearchImageDetailDTO;
import com.quadato.chromeapi.service.search.dto.SearchResultDTO;
import com.quadato.chromeapi.util.ChromeStringUtil;
import com.quadato.chromeapi.vendor.unsplash.UnsplashService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SearchService {
	private static final Logger log = LoggerFactory.getLogger(SearchService.class);

	@Autowired
	private SerperService serperService;

	@Autowired
	private UnsplashService unsplashService;


	public SerperSearchResultDTO search(GoogleSearchBO bo) {
		// Runs before the provider call, so a blank keyword or token fails before any request is
		// sent. Only the keyword is forwarded; the token just has to be present.
		checkParam(bo);
		return serperService.searchDefault(bo.getKeyWord());
	}

	private void checkParam(GoogleSearchBO bo) {
		ChromeStringUtil.checkBlankException(bo.getKeyWord(), bo.getToken());
	}

	public SearchResultDTO searchByUnsplash(UnsplashBO bo) {
		return unsplashService.searchImage(bo);
	}

	public SearchImageDetailDTO getImageDetail(UnsplashBO bo) {
		return unsplashService.getImageDetailById(bo);
	}
}
